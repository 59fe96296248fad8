/*
 * Shows a toast from any thread. show stores the context and posts the text to a Handler bound to
 * the main looper, and that Handler displays the text with ToastUtils.
 */
package com.calrolix.ffb.shoppingmall.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calrolix.ffb.desnutilslib.util.ToastUtils;

/**
 * 显示Toast时用此类
 *
 */

public abstract class MainThreadToaster {

    /**
     * This field is read when the message is handled, not when show is called, so two quick calls
     * both use the later context.
     */
    private Context context;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String text = (String) msg.obj;
            ToastUtils.show(context, text);
        }
    };

    public void show(Context context, String msg) {
        this.context = context;
        Message message = new Message();
        message.obj = msg;
        handler.sendMessage(message);
    }
}
