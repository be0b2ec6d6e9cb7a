/*
 * Shows the DuoMeng offer wall page in a WebView, starts the wall for the current user id, and on
 * each resume posts the wall's point balance to a handler that branches on it. initView must run
 * before initData, because initData loads the page into the WebView that initView looks up. A
 * failed init, whether thrown or reported through onFail, shows a toast and finishes the activity.
 */
package com.quatazo.app.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import cn.dow.android.DOW;
import cn.dow.android.listener.DLoadListener;

import com.quatazo.app.android.R;
import com.quatazo.app.android.data.MyData;
import com.quatazo.app.android.util.LogUtil;
import com.quatazo.app.android.view.MyToast;

public class DuoMengActivity extends BaseActivity {
	private int size;
	private int point;
	private WebView webView;
	
	/**
	 * The branches test the raw msg.what, not the capped point, so only balances of exactly 1, 2
	 * or 3 take a branch: a balance of 2 becomes savePoint(3, 2), while 700 is capped to 150 but
	 * matches none.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			point =msg.what;
			if (point > 600) {
				point = 150;
			}
			if (msg.what == 1) {
			   huafei(point);
			} else if (msg.what == 2) {
				savePoint(3, point);
			} else if (msg.what == 3) {
				MyToast.showCustomerToast("网络异常，增加金币失败，下次一起补上金币");
			} 
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initAd();
		setContentView(R.layout.activity_duomeng);
		initTitle("多盟赚钱专区");
		initView();
		getAdInitData();
		initDownSize(findViewById(R.id.down_size));
		
		initData();
	}
	
	private void initView() {
		webView = (WebView) findViewById(R.id.dianle_webview);
	}
	
	private void initData() {
		webView.loadUrl("file:///android_asset/duomeng.html");
	}
	
	private void initAd() {
		
		try {
			DOW.getInstance(this).init(MyData.getData().getUserBean().getUid()+"", new DLoadListener() {
				
				@Override
				public void onSuccess() {
					LogUtil.D("多盟积分墙初始化完成");
				}
				
				@Override
				public void onStart() {
					LogUtil.D("多盟积分墙初始化开始");
				}
				
				@Override
				public void onLoading() {
					LogUtil.D("多盟积分墙初始化中...");
				}
				
				@Override
				public void onFail() {
					MyToast.showCustomerToast("初始化数据失败 请重试 ");
					finish();
				}
			});
		} catch (Exception e) {
			MyToast.showCustomerToast("初始化数据失败 请重试 ");
			finish();
		}
		
	}
	
	public void startGetMoney(View view) {
		try {
			DOW.getInstance(this).show(this);
			LogUtil.D("startGetMoney Click");
		} catch (Exception e) {
			MyToast.showCustomerToast("初始化数据失败 请重试 ");
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The balance is posted as the message's what code, which the handler reads back.
		handler.sendEmptyMessage(DOW.getInstance(this).getPoints());
	}
	
	private void huafei(final int point) {
	}
		
}
