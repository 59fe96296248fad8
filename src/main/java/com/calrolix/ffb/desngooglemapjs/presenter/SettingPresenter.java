/*
 * Loads and saves a device's defence settings through the server, reports the results to a
 * DefenceView, and also exposes the shared info HTML. loadSettings fetches the settings for a mac
 * id with map type "GOOGLE" and fills in fixed fields before showing them. saveSettings sends a
 * GpsUserDefence and, on success, tells the view and shows a success toast. Errors from either
 * call go to showMessage.
 */
package com.calrolix.ffb.desngooglemapjs.presenter;

import android.content.Context;

import com.calrolix.ffb.desngooglemapjs.R;
import com.calrolix.ffb.desngooglemapjs.view.DefenceView;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnutilslib.util.ToastUtils;
import com.example.ZhongxingLib.api.GpsDefenceSetter;
import com.example.ZhongxingLib.api.GpsUserDefenceApi;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.entity.GpsUserDefence;

import java.util.List;

public class SettingPresenter
        extends CarInfoPresenter {
    private final DefenceView view;
    private final Context context;

    public SettingPresenter(Context context, DefenceView view) {
        super(context);
        this.context = context;
        this.view = view;
    }

    public String getInfoText(CarInfo carInfo) {
        return buildInfoText(carInfo);
    }

    public void saveSettings(final GpsUserDefence defence) {
        GpsDefenceSetter.setGpsUserDefence(this.context, defence, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String errorMessage) {
                showMessage(context, errorMessage);
            }

            @Override
            public void onList(List list) {
                // The view receives the object that was sent. The returned list is not read.
                view.onDefenceSaved(defence);
                ToastUtils.show(context, context.getString(R.string.str_setting_success));
            }
        });
    }

    public void loadSettings(final String macId) {
        GpsUserDefenceApi.fetchGpsUserDefence(this.context, macId, "GOOGLE", new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String errorMessage) {
                showMessage(context, errorMessage);
            }

            @Override
            public void onList(List list) {
                // Only the first element is used, so an empty list throws
                // IndexOutOfBoundsException.
                GpsUserDefence defence = (GpsUserDefence) list.get(0);
                // Map type, language and mac id are set on the returned object, so the view gets a
                // record with these fields filled.
                defence.setMapType("GOOGLE");
                defence.setLanguage("cn");
                defence.setMacid(macId);
                view.showDefence(defence);
            }
        });

    }
}
