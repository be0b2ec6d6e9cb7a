/*
 * Writes string values into the app's private "quatazo" preferences through the application
 * context, so callers need no Context.
 */
package com.quatazo.app.android.util;

import android.content.Context;

import com.quatazo.app.android.MyApplication;

public class MyPreferences {
	private static final String NAME = "quatazo";

	public static void saveString(String key, String value) {
		MyApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}
}
