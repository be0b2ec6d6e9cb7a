/*
 * Shows the daily sign-in screen. On creation it asks the server whether the user has signed
 * today, then shows either the two sign-in buttons or the already-signed hint with a button that
 * leads to earning tasks. A plain sign posts is_share 0 at once. A share sign first runs a share
 * through ShareUtil, whose outcome arrives as a Message on the handler, and only what 1 posts
 * is_share 1. A successful sign opens a dialog showing the credit the server returned, and both
 * requests send the uid and token held in MyData.
 */
package com.quatazo.app.android.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatazo.app.android.R;
import com.quatazo.app.android.data.MyData;
import com.quatazo.app.android.net.Request;
import com.quatazo.app.android.util.LogUtil;
import com.quatazo.app.android.util.ShareUtil;
import com.quatazo.app.android.view.MyAlertDialog;
import com.quatazo.app.android.view.MyConfirmDialog;
import com.quatazo.app.android.view.MyToast;
import com.quatazo.app.android.view.Pdialog;
import com.hck.httpserver.JsonHttpResponseHandler;
import com.hck.httpserver.RequestParams;

import org.json.JSONObject;

public class SignActivity extends BaseActivity implements View.OnClickListener {
	private Button signBtnNormal;
	private Button signBtnShare;
	private Button signBtnMoney;
	private TextView signHint;
	private LinearLayout signView;
	private View mLoadingView;

	/**
	 * Kept as fields so the shown dialog stays reachable; each call to the matching show method
	 * replaces the previous instance.
	 */
	MyAlertDialog alertDialog;
	MyConfirmDialog confirmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sign);

		initTitle("每日签到");

		initView();

		// Runs after initView because the response callback writes to the views looked up there.
		checkSignStatusFromServer();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		signView = (LinearLayout) findViewById(R.id.sign_view);

		mLoadingView = findViewById(R.id.loading);

		signBtnNormal = (Button) findViewById(R.id.sign_bt_normal);
		signBtnShare = (Button) findViewById(R.id.sign_bt_share);
		signBtnMoney = (Button) findViewById(R.id.sign_bt_money);
		signHint = (TextView) findViewById(R.id.sign_hint);

		signBtnNormal.setText("普通签到");
		signBtnShare.setText("分享签到");
		signBtnMoney.setText("立即去赚钱");
		signHint.setText("您今日已经签过到了");

		signBtnShare.setOnClickListener(this);
		signBtnNormal.setOnClickListener(this);
		signBtnMoney.setOnClickListener(this);
	}

	/**
	 * With true, the two sign buttons are hidden so the hint and the earn button remain; with
	 * false, the hint and the earn button are hidden so only the sign buttons remain. Either
	 * branch then makes the container visible.
	 */
	private void updateView(Boolean signStatus) {
		if (signStatus) {
			signBtnNormal.setVisibility(View.GONE);
			signBtnShare.setVisibility(View.GONE);
			signView.setVisibility(View.VISIBLE);
		} else {
			signHint.setVisibility(View.GONE);
			signBtnMoney.setVisibility(View.GONE);
			signView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 从服务器查询今日是否签到
	 */
	private void checkSignStatusFromServer() {
		// Builds a fresh RequestParams in the inherited params field; uid and token become strings
		// by concatenation with an empty string.
		params = new RequestParams();
		params.put("uid", MyData.getData().getUserBean().getUid() + "");
		params.put("token", MyData.getData().getUserBean().getToken() + "");
		Request.checkSignStatus(params, new JsonHttpResponseHandler() {
			@Override
			public void onFinish(String url) {
				LogUtil.D("checkSignStatus onFinish: " + url);
				// Hides the loading view when the request ends, whatever its outcome.
				mLoadingView.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				LogUtil.D("checkSignStatus onFinish:" + content + error);
				MyToast.showCustomerToast("网络异常获取数据失败");
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				LogUtil.D("checkSignStatus onSuccess:" + response.toString());
				Boolean signStatus = false;
				try {
					// Only a true status with a data.today_sign value reaches updateView; a false
					// status or a missing field shows the error toast and leaves the views
					// untouched.
					if (response.getBoolean("status")) {
						JSONObject data = response.getJSONObject("data");
						signStatus = data.getBoolean("today_sign");
						updateView(signStatus);
					} else {
						MyToast.showCustomerToast("网络异常获取数据失败");
					}
				} catch (Exception e) {
					MyToast.showCustomerToast("网络异常获取数据失败");
				}
			}
		});
	}

	/**
	 * 签到 普通签到和分享签到
	 */
	@SuppressWarnings("deprecation")
	private void doSign(int isShare) {
		// isShare is 0 from the plain sign button and 1 when the handler receives a finished
		// share; it is sent as the text of is_share.
		params = new RequestParams();
		params.put("uid", MyData.getData().getUserBean().getUid() + "");
		params.put("token", MyData.getData().getUserBean().getToken() + "");
		params.put("is_share", isShare + "");
		Request.doNormalSign(params, new JsonHttpResponseHandler() {
			@Override
			public void onFinish(String url) {
				LogUtil.D("doNormalSign onFinish:" + url);
				// Hiding the progress dialog here closes it once the request ends, whichever
				// callback ran before.
				Pdialog.hiddenDialog();
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				LogUtil.D("doNormalSign onSuccess:" + response.toString());
				try {
					if (response.getBoolean("status")) {
						JSONObject data = response.getJSONObject("data");
						// sign_credit is read as a string and placed unchanged into the success
						// message, so a value of 50 appears as 50 in the dialog text.
						String signCredit = data.getString("sign_credit");
						showSignSuccessDialog(signCredit);
					} else {
						// On a false status the server's own message field is shown; if that field
						// is missing, the catch shows the generic failure toast instead.
						MyToast.showCustomerToast(response.getString("message"));
					}
				} catch (Exception e) {
					MyToast.showCustomerToast("签到失败");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				LogUtil.D("doNormalSign onFailure:" + content + error);
				MyToast.showCustomerToast("修改失败 请检查您的网络");
			}
		});

	}

	/**
	 * Maps share outcomes: what 0 shows a share-failed toast, 1 posts the share sign through
	 * doSign(1), 2 shows a cancel toast, and other values do nothing. The no-argument constructor
	 * binds it to the looper of the thread that creates the activity.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {

				MyToast.showCustomerToast("分享失败，请重试");

			} else if (msg.what == 1) {

				doSign(1);

			} else if (msg.what == 2) {
				MyToast.showCustomerToast("您取消了分享签到，分享可随机获得50-100易钻哦！");
			}
		}

	};

	public void doShare() {
		MyToast.showCustomerToast("正在分享中");
		// Passes this activity's handler so the share result comes back as a Message; the sign
		// request itself is not sent from here.
		ShareUtil.shareQZone(SignActivity.this, null, handler, false);
	}

	private void showSignSuccessDialog(String signCredit) {
		alertDialog = new MyAlertDialog(SignActivity.this);
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setAlertBtnText("立即去赚钱");
		alertDialog.setTitle("签到成功");
		alertDialog.setMessage("恭喜您签到成功，获得" + signCredit + "易钻。连续签到10天，易钻翻倍哦！");
		alertDialog.setOnAlertBtnListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SignActivity.this.startActivity(KindActivity.class);
			}
		});
		// Shows the dialog only while the activity is not finishing, because this runs from a
		// network callback that can arrive after the user has left.
		if (!isFinishing() && alertDialog != null) {
			alertDialog.show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sign_bt_normal:
			doSign(0);
			break;
		case R.id.sign_bt_share:
			doShare();
			break;
		case R.id.sign_bt_money:
			showMakeConfirmDialog();
			break;

		default:
			break;
		}

	}

	/**
	 * Non-cancellable choice between two routes: the left button opens KindActivity and the right
	 * one opens TGActivity.
	 */
	private void showMakeConfirmDialog() {
		confirmDialog = new MyConfirmDialog(SignActivity.this);
		confirmDialog.setCancelable(false);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setLeftBtnText("做任务");
		confirmDialog.setRightBtnText("去收徒");
		confirmDialog.setTitle("立即赚钱");
		confirmDialog.setMessage("偷偷告诉你：2000易钻即可提现，做任务或者收徒弟还可以无限获取红包哦");
		confirmDialog.setOnLeftListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SignActivity.this.startActivity(KindActivity.class);
			}
		});
		confirmDialog.setOnRightListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SignActivity.this.startActivity(TGActivity.class);
			}
		});
		if (!isFinishing() && confirmDialog != null) {
			confirmDialog.show();
		}
	}

}
