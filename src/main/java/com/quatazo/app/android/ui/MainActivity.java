/*
 * Shows the logged-in user's id and balance, and each View-taking method opens another screen.
 * onCreate finds the two text views and then sends one red-packet request. onResume runs after
 * onCreate and on each return, and fills those views from MyData's user bean, so the views must be
 * found first. The packet answer arrives asynchronously and may show a dialog whose button opens
 * the packet screen.
 */
package com.quatazo.app.android.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quatazo.app.android.R;
import com.quatazo.app.android.bean.UserBean;
import com.quatazo.app.android.data.MyData;
import com.quatazo.app.android.net.Request;
import com.quatazo.app.android.util.LogUtil;
import com.quatazo.app.android.view.MyHongbaoDialog;
import com.hck.httpserver.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * The main screen, opened after login: the user and an entry to each screen.
 */
public class MainActivity extends BaseActivity {
	private TextView userIdView;
	private TextView balanceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		userIdView = (TextView) findViewById(R.id.userid);
		balanceView = (TextView) findViewById(R.id.userJinbi);
		announceHongBao();
	}

	/** Shown again on each return, as other screens change the balance. */
	@Override
	protected void onResume() {
		super.onResume();
		UserBean userBean = MyData.getData().getUserBean();
		userIdView.setText("ID：" + userBean.getUid());
		balanceView.setText("余额：" + userBean.getCreditBalance() + "易钻");
	}

	public void openKind(View view) {
		startActivity(KindActivity.class);
	}

	public void openSign(View view) {
		startActivity(SignActivity.class);
	}

	public void openTG(View view) {
		startActivity(TGActivity.class);
	}

	/**
	 * Announces the red packets waiting to be opened; the dialog's button opens them.
	 */
	private void announceHongBao() {
		// params is an inherited field; it is overwritten here with the user's parameters plus
		// page 1.
		params = userParams();
		params.put("page", "1");
		Request.getUserHongBao(params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				LogUtil.D("announceHongBao onSuccess:" + response);
				// waitOpen is 0 when data is absent or has no waitOpen, since optInt gives 0, so
				// no dialog shows. With data {"waitOpen":3}, the title reads "您有3个红包未拆".
				int waitOpen = response.optJSONObject("data") == null ? 0 : response.optJSONObject("data").optInt("waitOpen");
				// The answer can arrive after the screen has started finishing, and showing a
				// dialog on a finishing activity can fail, so the dialog is then skipped.
				if (waitOpen > 0 && !isFinishing()) {
					MyHongbaoDialog dialog = new MyHongbaoDialog(MainActivity.this);
					dialog.setHongbaoTitle("您有" + waitOpen + "个红包未拆");
					dialog.setHongbaoDesc("邀请好友、绑定QQ都可以获得红包");
					dialog.setHongbaoBtnText("去拆红包");
					dialog.setOnHongbaoBtnListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(HongBaoActivity.class);
						}
					});
					dialog.show();
				}
			}
		});
	}

	public void openHongBao(View view) {
		startActivity(HongBaoActivity.class);
	}

	public void openMessage(View view) {
		startActivity(MessageActivity.class);
	}

	public void openBindQQ(View view) {
		startActivity(BindQQActivity.class);
	}
}
