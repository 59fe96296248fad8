/*
 * Manages the anti-theft settings of the current device: loading the defence record, turning
 * defence on or off, setting a speed limit through a numeric dialog, binding a code and loading a
 * picture stream. The defence record and the listener are static, so every instance shares them.
 * Building a new controller replaces both and resets the record to an empty GpsUserDefence.
 * loadDefence and updateDefence replace the shared record that toggleDefence later edits and
 * sends, so a load should come before a toggle for the request to carry the server's values.
 * Results go to the single DefenceLoadListener, and errors show toasts.
 */
package com.calrolix.yongyi.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.calrolix.ffb.basemapdesn.utils.MapTypeManager;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnutilslib.util.ToastUtils;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.DefenceLoadListener;
import com.example.ZhongxingLib.api.BindEquipmentApi;
import com.example.ZhongxingLib.api.EquipmentBinder;
import com.example.ZhongxingLib.api.GpsDefenceSetter;
import com.example.ZhongxingLib.api.GpsSpeedLimitSetter;
import com.example.ZhongxingLib.api.GpsUserDefenceApi;
import com.example.ZhongxingLib.entity.GpsUserDefence;
import com.example.ZhongxingLib.region.RegionLoader;

import java.io.InputStream;
import java.util.List;

/**
 * GPS防盗模块
 */
public class GpsDefenceController extends BaseToastPresenter {
    /**
     * Shared across instances. toggleDefence sends this object, so its fields come from the last
     * loadDefence or updateDefence call, or are empty after construction.
     */
    private static GpsUserDefence defence;
    /**
     * Holds only the listener of the most recently constructed controller; updateDefence needs a
     * controller to have been built first.
     */
    private static DefenceLoadListener settingsView;

    /**
     * Set by showTimeDialog so the OK button can read it; each dialog replaces it.
     */
    private EditText timeInput;
    private final Context context;


    public GpsDefenceController(Context context, DefenceLoadListener settingsView) {
        this.context = context;
        GpsDefenceController.settingsView = settingsView;
        defence = new GpsUserDefence();
    }

    public static void updateDefence(GpsUserDefence defence) {
        GpsDefenceController.defence = defence;
        settingsView.onDefenceLoaded(defence);
    }

    public void loadDefence() {
        String macId = AppUtils.readString(context);
        String language = AppUtils.getRegion(context);
        String mapType= MapTypeManager.currentMapType;
        GpsUserDefenceApi.fetchGpsUserDefence(context, macId, mapType, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reasonEnum, String error) {
                showToast(context, error);
            }
            @Override
            public void onList(List list) {
                // Expects at least one entry and uses only the first. The record is stamped with
                // the map type and mac id used for this request and with the current language,
                // then it replaces the shared one.
                GpsUserDefence defence = (GpsUserDefence) list.get(0);
                defence.setMapType(mapType);
                defence.setLanguage(language);
                defence.setMacid(macId);
                GpsDefenceController.defence = defence;
                settingsView.onDefenceLoaded(defence);
            }
        });
    }

    public void setSpeed(final String speed) {
        String macId = AppUtils.readString(context);
        // An empty or non-numeric string makes parseDouble throw NumberFormatException here,
        // before any request is made; showTimeDialog catches it.
        final boolean aboveFive = Double.parseDouble(speed) > 5;
        GpsSpeedLimitSetter.setGpsUserSpeedLimit(context, macId, speed, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reasonEnum, String error) {
                showToast(context, error);
            }
            @Override
            public void onList(List list) {
                ToastUtils.show(context, context.getString(R.string.str_setting_success));
                // Reports whether the speed is above 5. For example, "60" gives true and "5" gives
                // false. The parse happens before the request is sent.
                settingsView.onBooleanResult(aboveFive);
            }
        });
    }

    public void updateNumber(final String phoneNumber, String code) {
        String macId = AppUtils.readString(context);
        // Only the mac id and the code are sent. phoneNumber is not part of the request; it is
        // only passed to onTextLoaded after success.
        EquipmentBinder.bindEquipment(context, macId, code, "0", new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reasonEnum, String error) {
                showToast(context, error);
            }

            @Override
            public void onList(List list) {
                showToast(context, context.getString(R.string.str_setting_success));
                settingsView.onTextLoaded(phoneNumber);
            }
        });
    }

    public void toggleDefence(boolean onOrOff) {
        // The status is 1 only when a record exists and onOrOff is true.
        boolean enable = (defence != null && onOrOff);
        int state = enable ? 1 : 0;
        // The shared record is changed before the request, so it keeps the new status even if the
        // request fails; success does nothing further.
        defence.setDefenceStatus(state);
        GpsDefenceSetter.setGpsUserDefence(context, defence, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reasonEnum, String error) {
                showToast(context, error);
            }

            @Override
            public void onList(List list) {

            }
        });
    }

    public void showTimeDialog() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // No dialog is shown for an activity that is finishing, since its window can no longer
            // host one.
            if (activity.isFinishing()) return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.editor_time, null);
        timeInput = (EditText) view.findViewById(R.id.et_time);
        // Limits the keyboard to digits; setSpeed still parses the entry as a double.
        timeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        timeInput.setHint(context.getString(R.string.str_jianyi));
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.str_danweikmh))
                .setView(view)
                .setPositiveButton(context.getResources().getString(R.string.home_queding), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The try covers reading the field, parsing the number in setSpeed and
                        // starting the request.
                        try {
                            String time = timeInput.getText().toString().trim();
                            setSpeed(time);
                        } catch (Exception e) {
                            ToastUtils.show(context, context.getString(R.string.str_input_right_info));
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.home_quxiao), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }

    public void loadPicture() {
        RegionLoader.loadProvinceCity(context, new RegionLoader.RegionCallback() {
            @Override
            public void onFailure(NetworkReasonEnums reasonEnum, String mError) {
                ToastUtils.show(context, mError);
            }

            @Override
            public void onSuccess(List<?> models) {
                // An empty result is ignored. Otherwise the first model must be an InputStream,
                // which is handed to the listener without being closed here.
                if (models.size() == 0) {
                    return;
                }
                InputStream picture = (InputStream) models.get(0);
                settingsView.onStreamLoaded(picture);
            }
        });
    }

    public void loadSetting() {
        String macId = AppUtils.readString(context);
        BindEquipmentApi.bindEquipment(context, "3", macId, new DataCallback.DataCallbackAdapter() {

            @Override
            public void onError(NetworkReasonEnums reasonEnum, String error) {
                showToast(context, error);
            }

            @Override
            public void onList(List list) {
                // Success clears the listener's text by passing an empty string.
                settingsView.onTextLoaded("");
            }
        });
    }

}
