/*
 * Saves a GPS defence setting. On success it reports the setting to the GpsDefenceListener and
 * shows a success toast; errors become a toast.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnutilslib.util.ToastUtils;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.view.GpsDefenceListener;
import com.example.ZhongxingLib.api.GpsDefenceSetter;
import com.example.ZhongxingLib.entity.GpsUserDefence;

import java.util.List;

public class UserDefencePresenter extends BaseToastPresenter {

    private final Context context;
    private final GpsDefenceListener view;

    public UserDefencePresenter(Context context, GpsDefenceListener view) {
        this.context = context;
        this.view = view;
    }


    /**
     * defence is final so the success callback can pass it back.
     */
    public void saveUserDefence(final GpsUserDefence defence) {
        GpsDefenceSetter.setGpsUserDefence(context, defence, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String result) {
                UserDefencePresenter.this.showToast(context, result);
            }


            @Override
            public void onList(List result) {
                // The listener receives the same defence object that was sent, since the response
                // list is not read.
                UserDefencePresenter.this.view.onDefenceLoaded(defence);
                ToastUtils.show(context, context.getString(R.string.str_setting_success));
            }
        });
    }
}
