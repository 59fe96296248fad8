/*
 * Shows and edits two stored interval settings read and written through AppHelper. The constructor
 * pushes both current values to the listener as text. showTimeInputDialog opens a number-only
 * dialog whose confirm button saves the parsed value to the setting chosen by type and echoes it
 * back to the listener.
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

import com.calrolix.ffb.desnutilslib.util.ToastUtils;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.view.TextInputListener;
import com.example.ZhongxingLib.utils.AppHelper;

public class TimeIntervalPresenter extends BaseToastPresenter {

    private final Context context;
    private final TextInputListener callback;
    /**
     * Holds the edit box of the most recently built dialog; the confirm handler reads it when
     * clicked.
     */
    private EditText input;

    public TimeIntervalPresenter(Context context, TextInputListener callback) {
        this.context = context;
        this.callback = callback;
        callback.onFirstText(AppHelper.getIndexTime(context) + "");
        callback.onSecondText(AppHelper.getLocTime(context) + "");
    }

    public void showTimeInputDialog(final int type) {
        // When the context is an activity that is finishing, no dialog is built; any other context
        // goes straight on.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        View view_in_putpwd = LayoutInflater.from(context).inflate(R.layout.editor_time, null);
        input = (EditText) view_in_putpwd.findViewById(R.id.et_time);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Type 1 suggests 5 in the hint; every other type, 0 included, suggests 30.
        int suggest = 30;
        if (type == 1) {
            suggest = 5;
        }
        input.setHint(String.format(context.getString(R.string.str_suggest_time), suggest));
        new AlertDialog.Builder(context).setTitle(context.getString(R.string.str_time_unit))
                .setView(view_in_putpwd)
                .setPositiveButton(context.getResources().getString(R.string.home_queding), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Any parse failure, such as empty text, letters or a number
                                // beyond int range, is caught: a hint toast is shown and the early
                                // return skips the success toast.
                                try {
                                    String trim = input.getText().toString().trim();
                                    int i = Integer.parseInt(trim);
                                    // Type 0 writes the index time and any other type writes the
                                    // loc time. The listener gets the trimmed text, not the parsed
                                    // int, so an entry of 007 stores 7 but shows 007.
                                    if (type == 0) {
                                        AppHelper.setIndexTime(context, i);
                                        callback.onFirstText(trim);
                                    } else {
                                        AppHelper.setLocTime(context, i);
                                        callback.onSecondText(trim);
                                    }
                                } catch (Exception e) {
                                    ToastUtils.show(context, context.getString(R.string.str_input_right_info));
                                    e.printStackTrace();
                                    return;
                                }
                                ToastUtils.show(context, context.getString(R.string.str_setting_success));
                            }
                        }).setNegativeButton(context.getResources().getString(R.string.home_quxiao), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        })
                .show();
    }
}
