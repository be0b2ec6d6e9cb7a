/*
 * Dialog with a title, a description, a hongbao button and a close icon. Pressing the hongbao
 * button dismisses the dialog and then calls an optional listener with index 0, while the close
 * icon only dismisses it. The dialog is cancelable by default and is canceled on an outside touch.
 */
package com.quatazo.app.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatazo.app.android.R;

/**
 * 红包对话框(红包按钮和关闭按钮)
 */
public class MyHongbaoDialog extends Dialog implements android.view.View.OnClickListener {
	private static final int HONGBAO_BUTTON_ID = 0;
	private static final int CLOSE_BUTTON_ID = 1;

	private TextView hongbaoTitle;
	private TextView hongbaoDesc;
	private TextView hongbaoBtn;
	private ImageView closeBtn;
	private DialogInterface.OnClickListener hongbaoBtnListener;

	public MyHongbaoDialog(Context context) {
		this(context, true);
	}

	public MyHongbaoDialog(Context context, boolean cancelable) {
		super(context, R.style.alert_dialog);
		init(context);
		setCancelable(cancelable);
	}

	private void init(Context context) {
		// The views are found once here, and the setters below use them directly.
		setContentView(R.layout.dialog_hongbao);

		hongbaoTitle = (TextView) findViewById(R.id.hongbao_title);
		hongbaoDesc = (TextView) findViewById(R.id.hongbao_desc);
		hongbaoBtn = (TextView) findViewById(R.id.hongbao_btn);
		closeBtn = (ImageView) findViewById(R.id.close_btn);
		

		hongbaoBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);

		setCanceledOnTouchOutside(true);
	}

	/**
	 * Takes a View visibility constant such as View.GONE, whatever the parameter name says.
	 */
	public void setTitleVisibility(int resId) {
		hongbaoTitle.setVisibility(resId);
	}

	/**
	 * 设置标题文字
	 */
	public void setHongbaoTitle(String message) {
		hongbaoTitle.setText(message);
	}
	
	public void setHongbaoDesc(String message) {
		hongbaoDesc.setText(message);
	}

	public void setHongbaoBtnText(String txt) {
		hongbaoBtn.setText(txt);
	}

	/**
	 * 设置红包按钮点击后的监听器
	 */
	public void setOnHongbaoBtnListener(DialogInterface.OnClickListener listener) {
		// A null listener is allowed; the hongbao button then only dismisses the dialog.
		this.hongbaoBtnListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Every click dismisses first, and the hongbao listener then runs with the dialog already
		// closing.
		dismiss();
		switch (v.getId()) {
		case R.id.hongbao_btn:
			// 红包按钮被按下的情形
			if (hongbaoBtnListener != null) {
				hongbaoBtnListener.onClick(this, HONGBAO_BUTTON_ID);
			}
			break;
		case R.id.close_btn:
			dismiss();
			break;
		}
	}
}
