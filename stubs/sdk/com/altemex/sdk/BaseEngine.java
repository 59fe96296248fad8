// Stand-in for the altemex offline TTS engine SDK: speaks nothing, but reports the status codes of a real engine.
package com.altemex.sdk;

import android.content.Context;

import com.altemex.errors.Callback;

public class BaseEngine {
    private Callback callback;

    public BaseEngine(Context context, String appKey, String secret) {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setOption(int key, Object value) {
    }

    /** 2101: engine ready. */
    public int init() {
        return status(2101);
    }

    public int load(String path) {
        return status(2101);
    }

    /** 2106 play begin, 2107 play end. */
    public int start(String text) {
        status(2106);
        return status(2107);
    }

    /** 2111: stopped. */
    public void stop() {
        status(2111);
    }

    /** 2401 releases the engine: 2112. */
    public int sendCommand(int command, String data) {
        return command == 2401 ? status(2112) : 0;
    }

    private int status(int code) {
        if (callback != null) callback.onStatus(code);
        return 0;
    }
}
