package com.galdeno.utils;

import android.util.Log;

/**
 * galdeno 的日志
 */
public class Logger {

    public static void log(String msg) {
        Log.d("galdeno", String.valueOf(msg));
    }
}
