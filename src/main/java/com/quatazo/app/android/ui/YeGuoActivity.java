/*
 * Opens a Yeeguo offer wall and saves the points it reports. The SDK is initialized before the
 * layout is set, a local HTML page fills the web view, and positive point callbacks are sent
 * through a handler to savePoint.
 */
package com.quatazo.app.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import cn.yeeguo.Yeeguo;
import cn.yeeguo.YeeguoScoreOnListener;

import com.quatazo.app.android.R;

public class YeGuoActivity extends BaseActivity implements
		YeeguoScoreOnListener {

	private int point;

	/**
	 * Created during activity construction, so it is bound to the main looper and savePoint runs
	 * on the main thread; msg.what carries the point count.
	 */
	Handler handler = new Handler() {  
		@Override  
		public void handleMessage(Message msg) {
			point = msg.what;
	 		savePoint(8, point);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initYeGuo();
		setContentView(R.layout.activity_yeguo);
		// initData sets the title again, so its title is the one that stays.
		initTitle("小椰专区");
		getAdInitData();
		initDownSize(findViewById(R.id.down_size));
		webView = (WebView) findViewById(R.id.dianle_webview);
		initData();
	}

	private void initData() {
		initTitle("小椰赚钱区");
		webView.loadUrl("file:///android_asset/yeguo.html");
	}

	// 叶果初始化
	private void initYeGuo() {
		try {
			Yeeguo.initYeeguo(this, "YOUR_YEEGUO_APP_ID", null);
		} catch (Exception e) {
			showErrorToast();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 跳转到小椰
	 * 
	 * @param view
	 */
	public void startGetMoney(View view) {
		showYG();
	}

	// 小椰调用
	private void showYG() {
		Yeeguo.showOffers(this, this);
	}

	@Override
	public void yeeguoScoreListener(int offerId, int type, int point,
			String payname, String offername, String gameaccount) {
		// Callbacks with zero or negative points are dropped, so nothing is saved for them.
		if (point > 0) {
			Message message = new Message();
			message.what = point;
			handler.sendMessage(message);
		}
	}

	@Override
	public void yeeguoErrorListener(String message) {
		
	}

}
