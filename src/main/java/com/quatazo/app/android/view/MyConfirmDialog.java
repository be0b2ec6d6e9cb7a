/*
 * A two-button dialog. The constructor inflates the confirm layout and sends both buttons' clicks
 * to this dialog's onClick. The views exist from construction on, so the text setters and the
 * listener setters can be called in any order before show. A click dismisses the dialog first and
 * then calls the matching listener, if one is set.
 */
package com.quatazo.app.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.quatazo.app.android.R;

/**
 * 确认框(左右两个按钮), the two-button twin of MyAlertDialog.
 */
public class MyConfirmDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * These are the "which" values handed to the listeners, so one listener shared by both buttons
	 * can tell them apart: 0 for left and 1 for right.
	 */
	private static final int LEFT_BUTTON_ID = 0;
	private static final int RIGHT_BUTTON_ID = 1;

	private TextView confirmTitle;
	private TextView confirmContent;
	private TextView leftBtn;
	private TextView rightBtn;
	private DialogInterface.OnClickListener leftListener;
	private DialogInterface.OnClickListener rightListener;

	public MyConfirmDialog(Context context) {
		super(context, R.style.alert_dialog);
		setContentView(R.layout.confirm);

		confirmTitle = (TextView) findViewById(R.id.confirm_title);
		confirmContent = (TextView) findViewById(R.id.confirm_content);
		leftBtn = (TextView) findViewById(R.id.confirm_left_btn);
		rightBtn = (TextView) findViewById(R.id.confirm_right_btn);

		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
	}

	public void setTitle(String title) {
		confirmTitle.setText(title);
	}

	public void setMessage(String message) {
		confirmContent.setText(message);
	}

	public void setLeftBtnText(String txt) {
		leftBtn.setText(txt);
	}

	public void setRightBtnText(String txt) {
		rightBtn.setText(txt);
	}

	public void setOnLeftListener(DialogInterface.OnClickListener listener) {
		this.leftListener = listener;
	}

	public void setOnRightListener(DialogInterface.OnClickListener listener) {
		this.rightListener = listener;
	}

	@Override
	public void onClick(View v) {
		// As in MyAlertDialog, the dialog is dismissed before the listener runs.
		dismiss();
		// A button with no listener only closes the dialog.
		switch (v.getId()) {
		case R.id.confirm_left_btn:
			if (leftListener != null) {
				leftListener.onClick(this, LEFT_BUTTON_ID);
			}
			break;
		case R.id.confirm_right_btn:
			if (rightListener != null) {
				rightListener.onClick(this, RIGHT_BUTTON_ID);
			}
			break;
		}
	}
}
