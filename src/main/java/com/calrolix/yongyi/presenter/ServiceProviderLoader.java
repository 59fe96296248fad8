/*
 * Loads the service provider's information as soon as it is constructed and passes the first entry
 * to the listener. loadProvider can be called again to refresh. An empty result changes nothing,
 * and errors only show a toast.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.yongyi.view.ProviderInfoListener;
import com.example.ZhongxingLib.api.ServiceProviderApi;
import com.example.ZhongxingLib.entity.ServiceProviderInfo;

import java.util.List;

public class ServiceProviderLoader extends BaseToastPresenter {
    private final Context context;
    private final ProviderInfoListener providerView;

    public ServiceProviderLoader(Context context, ProviderInfoListener providerView) {
        this.context = context;
        this.providerView = providerView;
        // Called after both fields are set, so the callback always has a listener to deliver to.
        loadProvider();
    }
    public void loadProvider() {
        ServiceProviderApi.getServiceProviderInfo(context, new DataCallback.DataCallbackAdapter() {

            @Override
            public void onError(NetworkReasonEnums reasonEnum, String error) {
                showToast(context,error);
            }

            @Override
            public void onList(List list) {
                if(list.size()== 0){
                    return;
                }
                // Only the first entry is used; any further entries are ignored.
                ServiceProviderInfo providerInfo=(ServiceProviderInfo) list.get(0);
                providerView.onProviderLoaded(providerInfo);
            }
        });
    }
}
