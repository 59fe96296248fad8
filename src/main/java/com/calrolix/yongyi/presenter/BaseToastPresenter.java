/*
 * Gives presenters a toast helper that posts the text to a Handler, so the toast appears on the
 * thread that built the presenter, whichever thread calls showToast.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calrolix.ffb.desnutilslib.util.ToastUtils;

public abstract class BaseToastPresenter {
    private Context context;

    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            String obj = (String) msg.obj;
            ToastUtils.show(context, obj);

        }
    };

    public void showToast(Context context, String text) {
        // Read only when the message is delivered, so the most recent caller's context is the one
        // used.
        this.context = context;
        Message msg = new Message();
        msg.obj = text;
        messageHandler.sendMessage(msg);
    }
}
