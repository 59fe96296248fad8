// Stand-in for the altemex TTS SDK's logger, over android.util.Log.
package com.altemex.utils;

import android.util.Log;

public class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
