/*
 * Thin wrappers over Android's Log at info, debug and error level.
 */
package com.velletec.hfsdk.util;

import android.util.Log;

public class LogUtil {
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * String.valueOf logs the text null for an exception without a message.
     */
    public static void error(String tag, Exception e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
