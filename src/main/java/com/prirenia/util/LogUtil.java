/*
 * Sends SDK log output through one switch. Both log overloads write with Log.d and print writes to
 * standard output. While AppSettings.logEnabled is false, nothing is written.
 */
package com.prirenia.util;

import android.util.Log;

import com.prirenia.util.information.AppSettings;

/** The SDK's log; AppSettings.logEnabled switches it. */
public class LogUtil {
    /**
     * Tag used by the one-argument log.
     */
    private static final String TAG = "prirenia";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (AppSettings.logEnabled) {
            Log.d(tag, msg);
        }
    }

    /** To standard output. */
    public static void print(String msg) {
        if (AppSettings.logEnabled) {
            System.out.println(msg);
        }
    }
}
