package com.quatazo.app.android.util;

import android.util.Log;

import com.quatazo.app.android.BuildConfig;

public class LogUtil {
	private static final String TAG = "quatazo";

	/** Debug log, written only in debug builds. */
	public static void D(String message) {
		if (BuildConfig.DEBUG) {
			Log.d(TAG, message);
		}
	}
}
