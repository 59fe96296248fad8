/*
 * Loads and edits a GPS user's profile fields for a PlateNumberListener. loadPlateNumber reads the
 * record for the stored user id. updateField sends one changed value, using getFieldKey to turn
 * the label's string resource id into a server field key, and on success reports the id and new
 * text back.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.PlateNumberListener;
import com.example.ZhongxingLib.api.GpsInfoModifier;
import com.example.ZhongxingLib.api.GpsUserInfoApi;
import com.example.ZhongxingLib.entity.GpsUserFullNameAndPlateNumber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceInfoPresenter extends BaseToastPresenter {


    private final Context context;
    private PlateNumberListener view;

    public DeviceInfoPresenter(Context context, PlateNumberListener view) {
        this.context = context;
        this.view = view;
    }


    /**
     * The map is rebuilt on each call. An id not in it returns null, and several labels map to an
     * empty key. For example, R.string.str_context_phone yields "linktel".
     */
    public String getFieldKey(int textString) {
        Map<Integer, String> resList = new HashMap<>();
        resList.put(R.string.str_device_name, "fullName");
        resList.put(R.string.str_num, "platenumber");
        resList.put(R.string.str_device_id, "sim");
        resList.put(R.string.str_device_imei, "");
        resList.put(R.string.str_context, "linkname");
        resList.put(R.string.str_context_phone, "linktel");
        resList.put(R.string.str_product_type, "");
        resList.put(R.string.str_start_time, "");
        resList.put(R.string.str_end_time, "");
        return resList.get(textString);
    }


    public void loadPlateNumber() {
        String userId = AppUtils.readString(context);
        GpsUserInfoApi.fetchGpsUserInfo(context, userId, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String result) {
                DeviceInfoPresenter.this.showToast(context, result);
            }


            @Override
            public void onList(List result) {
                // A null or empty list is ignored; otherwise only the first element is cast and
                // passed on.
                if (result == null || result.isEmpty()) {
                    return;
                }
                view.onPlateLoaded((GpsUserFullNameAndPlateNumber) result.get(0));
            }
        });
    }


    /**
     * text is a string resource id, the same kind of key getFieldKey expects.
     */
    public void updateField(final int text, final String textDisplay) {

        String userId = AppUtils.readString(context);
        GpsInfoModifier.modifyGpsInformation(context, userId, getFieldKey(text), textDisplay, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String result) {
                DeviceInfoPresenter.this.showToast(context, result);
            }


            // The view is updated with the values that were sent, not values read back from the
            // server.
            @Override
            public void onList(List result) {
                DeviceInfoPresenter.this.showToast(context, context.getString(R.string.str_update_success));
                DeviceInfoPresenter.this.view.onIndexedName(text, textDisplay);
            }
        });
    }

}
