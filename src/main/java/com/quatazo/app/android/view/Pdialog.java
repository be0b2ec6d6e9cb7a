package com.quatazo.app.android.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.quatazo.app.android.R;

/**
 * The one progress dialog (layout loading_dialog) that a screen shows while it waits for the server.
 */
public class Pdialog {
	private static Dialog dialog;

	public static void showDialog(Context context, String message, boolean cancelable) {
		hiddenDialog();
		dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setContentView(R.layout.loading_dialog);
		((TextView) dialog.findViewById(R.id.tipTextView)).setText(message);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	public static void hiddenDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
