/*
 * Thin wrapper over error-level android.util.Log calls. The Throwable overload logs the full stack
 * trace as the message text.
 */
package cn.alradex.alradex.base.utils;

import android.util.Log;

/**
 * Logging helper.
 */
public class L {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, Log.getStackTraceString(throwable));
    }
}
