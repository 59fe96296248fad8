/*
 * Concrete subclass of the SDK's BaseEngine in which every override only calls the superclass, so
 * command, start/stop, option, init and load behavior is all inherited. setCallback takes this
 * package's Callback interface.
 */
package com.altemex.errors;

import android.content.Context;

import com.altemex.sdk.BaseEngine;

public class Engine extends BaseEngine {
    /**
     * Context, app key and secret are passed straight to BaseEngine; nothing is stored here.
     */
    public Engine(Context context, String appKey, String secret) {
        super(context, appKey, secret);
    }

    @Override
    public int sendCommand(int command, String data) {
        return super.sendCommand(command, data);
    }

    @Override
    public int start(String text) {
        return super.start(text);
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void setOption(int key, Object value) {
        super.setOption(key, value);
    }

    @Override
    public void setCallback(Callback callback) {
        super.setCallback(callback);
    }

    @Override
    public int init() {
        return super.init();
    }

    @Override
    public int load(String path) {
        return super.load(path);
    }
}
