/*
 * Lets the user pick a date and time in a dialog, then fetches mileage for this device at that
 * time. showTimePicker builds a DateTimePicker set to the current moment inside an AlertDialog.
 * Its positive button passes the picker's formatted date to updateTime, which calls MileageApi and
 * hands the result, with the same time string, to the MileageListener. The picker is kept in a
 * field so the button listener can read it after the dialog is shown.
 */
package com.calrolix.yongyi.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.timepicker.DateTimePicker;
import com.calrolix.timepicker.common.ScreenUtil;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.MileageListener;
import com.example.ZhongxingLib.api.MileageApi;

import java.util.Calendar;
import java.util.List;

public class TimePickerPresenter extends BaseToastPresenter {

    private final Context context;
    private final MileageListener view;
    private DateTimePicker timePicker;

    public TimePickerPresenter(Context context, MileageListener view) {
        this.context = context;
        this.view = view;
    }


    public void showTimePicker() {
        // time picker dialog
        if (context instanceof Activity) {
            // A dialog cannot be shown on the window of an Activity that is finishing, so the
            // method returns without one.
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        // This local view shadows the MileageListener field for the rest of the method.
        View view = LayoutInflater.from(context).inflate(R.layout.timepicker,
                null);
        ScreenUtil.getInstance(context);
        timePicker = new DateTimePicker(view, false);
        // The wheel height is set to the full screen height, read from ScreenUtil after
        // getInstance has been called with the context.
        timePicker.wheelHeight = ScreenUtil.getScreenHeight();

        Calendar currentDate = Calendar.getInstance();
        int mBeforeYear = currentDate.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so in March this passes 2.
        int mBeforeMonth = currentDate.get(Calendar.MONTH);
        int mBeforeDate = currentDate.get(Calendar.DAY_OF_MONTH);
        int mBeforeHour = currentDate.get(Calendar.HOUR_OF_DAY);
        int mBeforeMinute = currentDate.get(Calendar.MINUTE);
        timePicker.initWheels(mBeforeYear, mBeforeMonth, mBeforeDate, mBeforeHour, mBeforeMinute);

        String strDlgTitle = context.getResources().getString(R.string.guiji_qingxuanzeshijian);
        new AlertDialog.Builder(context)
                .setTitle(strDlgTitle).setView(view)
                .setPositiveButton(context.getResources().getString(R.string.home_queding),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                updateTime(timePicker.getFormattedDate());
                            }
                        })
                .setNegativeButton(context.getResources().getString(R.string.home_quxiao), new DialogInterface.OnClickListener() {
                    // The cancel button only closes the dialog.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();

    }


    public void updateTime(final String time) {
        String deviceId = AppUtils.getDeviceId(context);
        MileageApi.fetchMileage(context, deviceId, time, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String result) {
                // On failure, the listener gets onNoData after the toast.
                showToast(context, result);
                view.onNoData();
            }


            @Override
            public void onList(List result) {
                view.onMileageLoaded(result, time);
            }
        });
    }


}
