/*
 * Exposes one Handler bound to the main looper, created at class load, for posting work to the UI
 * thread.
 */
package com.lannedor.common.util;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    private static final Handler sInstance = new Handler(Looper.getMainLooper());

    public static Handler get() {
        return sInstance;
    }
}
