/*
 * Single-button alert dialog that inflates the alert layout and lets the caller set the title,
 * message, button text and colour, or swap in a custom message view. A button press dismisses the
 * dialog and then calls an optional listener. The dialog is cancelable unless the two-argument
 * constructor says otherwise, and it is canceled on an outside touch.
 */
package com.quatazo.app.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatazo.app.android.R;

/**
 * 警告框(只有一个按钮)
 */
public class MyAlertDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * Button index handed to the listener; it is the only value this dialog sends.
	 */
	private static final int ALERT_BUTTON_ID = 0;

	private TextView alertTitle;
	private TextView alertContent;
	private TextView alertBtn;
	private DialogInterface.OnClickListener alertBtnListener;
	private LinearLayout alertContentView;

	public MyAlertDialog(Context context) {
		this(context, true);
	}

	/**
	 * init sets the layout and finds the views that every setter uses.
	 */
	public MyAlertDialog(Context context, boolean cancelable) {
		super(context, R.style.alert_dialog);
		init(context);
		setCancelable(cancelable);
	}

	private void init(Context context) {
		setContentView(R.layout.alert);

		alertTitle = (TextView) findViewById(R.id.alert_title);
		alertContent = (TextView) findViewById(R.id.alert_content);
		alertBtn = (TextView) findViewById(R.id.alert_btn);
		alertContentView = (LinearLayout) findViewById(R.id.alert_content_view);

		alertBtn.setOnClickListener(this);

		setCanceledOnTouchOutside(true);
	}

	/**
	 * Replaces any previous custom content, so getContentView returns this view as child 0.
	 */
	public void setMessageContentView(View view) {
		alertContentView.removeAllViews();
		alertContentView.addView(view);
	}

	public void setMessageContentView(int viewId) {
		alertContentView.removeAllViews();
		View view = View.inflate(getContext(), viewId, null);
		alertContentView.addView(view);
	}

	public View getContentView() {
		return alertContentView.getChildAt(0);
	}

	/**
	 * Takes a View visibility constant such as View.GONE, whatever the parameter name says.
	 */
	public void setTitleVisibility(int resId) {
		alertTitle.setVisibility(resId);
	}

	/**
	 * 设置内容文字
	 * 
	 * @param resId
	 */
	public void setMessage(int resId) {
		// Ids of zero or below are ignored and the current text stays; setTitle and
		// setAlertBtnText use the same guard.
		if (resId > 0) {
			alertContent.setText(resId);
		}
	}

	public void setMessage(String message) {
		alertContent.setText(message);
	}

	@Override
	public void setTitle(int resId) {
		if (resId > 0) {
			alertTitle.setText(resId);
		}
	}

	public void setTitle(String title) {
		alertTitle.setText(title);
	}

	public void setAlertBtnText(int resId) {
		if (resId > 0) {
			alertBtn.setText(resId);
		}
	}

	public void setAlertBtnText(String txt) {
		alertBtn.setText(txt);
	}

	/**
	 * 设置中间按钮点击后的监听器
	 */
	public void setOnAlertBtnListener(DialogInterface.OnClickListener listener) {
		this.alertBtnListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The dialog dismisses before the listener runs, so the listener sees it already closing.
		dismiss();
		switch (v.getId()) {
		case R.id.alert_btn:
			// 中间按钮被按下的情形
			if (alertBtnListener != null) {
				alertBtnListener.onClick(this, ALERT_BUTTON_ID);
			}
			break;
		}
	}

	public void setAlertBtnTextColor(int color) {
		alertBtn.setTextColor(color);
	}
}
