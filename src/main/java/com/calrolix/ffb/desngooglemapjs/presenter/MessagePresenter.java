/*
 * Shows toast messages through a Handler: showMessage records the context and posts the text, and
 * handleMessage later shows it with the last recorded context. The Handler runs on the Looper of
 * the thread that created the presenter.
 */
package com.calrolix.ffb.desngooglemapjs.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calrolix.ffb.desnutilslib.util.ToastUtils;

public abstract class MessagePresenter {
    private Context context;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String message = (String) msg.obj;
            ToastUtils.show(context, message);
        }
    };

    public void showMessage(Context context, String message) {
        this.context = context;
        Message msg = new Message();
        msg.obj = message;
        handler.sendMessage(msg);
    }
}
