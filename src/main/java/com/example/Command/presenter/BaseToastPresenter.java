/*
 * Base for presenters that show toast text. showMessage stores the context and posts the text as a
 * Message, and messageHandler later shows it with ToastUtils on the handler's thread.
 */
package com.example.Command.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calrolix.ffb.desnutilslib.util.ToastUtils;

public abstract class BaseToastPresenter {
    private Context context;
    public void showMessage(Context context,String msg){
        this.context = context;
        Message message = new Message();
        message.obj = msg;
        messageHandler.sendMessage(message);
    }

    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            String msgStr = (String) msg.obj;
            ToastUtils.show(context,msgStr);
        }

    };


}
