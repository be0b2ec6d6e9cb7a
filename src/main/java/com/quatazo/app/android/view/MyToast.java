/*
 * Builds a short toast with the message on the app's toast layout, using the application context,
 * so callers need no Context or screen.
 */
package com.quatazo.app.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quatazo.app.android.MyApplication;
import com.quatazo.app.android.R;

/**
 * The app's own toast (layout toast). Callable from any thread: it is shown from the main thread.
 */
public class MyToast {
	public static void showCustomerToast(final String message) {
		final Context context = MyApplication.getContext();
		// The toast is built inside the posted Runnable because a Toast needs a Looper thread; the
		// message and context are captured as finals for it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				View view = LayoutInflater.from(context).inflate(R.layout.toast, null);
				((TextView) view.findViewById(R.id.toast_text)).setText(message);
				Toast toast = new Toast(context);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(view);
				toast.show();
			}
		});
	}
}
