package com.peltania.http;

import android.util.Log;

/**
 * Log helper. The boolean form logs only when its switch is true.
 */
public class LogUtil {

    public static void i(boolean enabled, String tag, String msg) {
        if (enabled) {
            i(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
