package com.quatazo.app.android;

import android.app.Application;
import android.content.Context;

/**
 * Named in the manifest; hands the app's context to the helpers that are called without one
 * (MyToast, MyPreferences).
 */
public class MyApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
