package com.quatazo.app.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quatazo.app.android.R;
import com.quatazo.app.android.bean.UserBean;
import com.quatazo.app.android.data.MyData;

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
}
