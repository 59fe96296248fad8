package com.example.DXSocketLib.cache;

import android.content.Context;

/**
 * Provides a static initialize(Context) entry point whose body is empty, so calling it has no
 * effect.
 */
public class CacheInitializer {
    public static void initialize(Context context) {
    }

}
