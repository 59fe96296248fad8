/*
 * Loads the signed-in user's vehicle files and passes them to the view, or passes an error reason
 * when the call fails or returns no rows. refresh is loadVehicleFiles with forceRefresh set to
 * true, and the flag goes straight to VehicleFilesService.queryVehicleFiles.
 */
package com.calrolix.ffb.shoppingmall.libviolationinquiry.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.shoppingmall.entity.ShoppingMallUserInfo;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.entity.BaseFactsVehicleFile;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.service.VehicleFilesService;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.view.VehicleFileView;
import com.calrolix.ffb.shoppingmall.toast.MainThreadToaster;
import com.calrolix.ffb.shoppingmall.util.ShoppingMallStore;

import java.util.List;

public class VehicleFilePresenter extends MainThreadToaster{
    private final Context context;
    private final VehicleFileView view;
    public VehicleFilePresenter(Context context, VehicleFileView view){
        this.context = context;
        this.view = view;
    }

    public void refresh(){
        loadVehicleFiles(true);
    }

    /**
     * Returns silently when no user or no userId is stored. The result is expected through
     * onSuccess as a BaseFactsVehicleFile; onList is overridden empty, so list-style callbacks are
     * ignored.
     */
    public void loadVehicleFiles(final boolean forceRefresh){
        ShoppingMallUserInfo userInfo = ShoppingMallStore.getUserInfo(context);
        if (userInfo == null){
            return;
        }
        if (TextUtils.isEmpty(userInfo.userId)){
            return;
        }
        VehicleFilesService.queryVehicleFiles(context, userInfo.userId, 100, 1, forceRefresh, new DataCallback.DataCallbackAdapter(){

            @Override
            public void onError(NetworkReasonEnums error, String reason) {
                view.showError(reason);
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // A null result ends handling without telling the view anything, so neither
                // showVehicleFiles nor showError is called.
                if (data == null){
                    return;
                }
                // The cast assumes the service delivers a BaseFactsVehicleFile; any other type
                // throws ClassCastException here.
                BaseFactsVehicleFile vehicleFile = (BaseFactsVehicleFile) data;
                List<BaseFactsVehicleFile.VehicleFile> vehicleFiles = vehicleFile.getRows();
                // Empty rows are reported as NODATA with an empty reason, so the view gets
                // showError("").
                if (vehicleFiles.size() > 0){
                    view.showVehicleFiles(vehicleFiles);
                }else {
                    NetworkReasonEnums error = NetworkReasonEnums.NODATA;
                    String reason = "";
                    // Calls this adapter's own onError, so an empty result reaches the view
                    // through the same showError path as a network failure.
                    onError(error, reason);
                }
            }

            @Override
            public void onList(List data) {
            }
        });
    }
}
