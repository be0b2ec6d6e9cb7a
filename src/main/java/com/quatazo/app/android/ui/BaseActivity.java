package com.quatazo.app.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quatazo.app.android.R;
import com.quatazo.app.android.bean.UserBean;
import com.quatazo.app.android.data.MyData;
import com.quatazo.app.android.net.Request;
import com.quatazo.app.android.util.AppManager;
import com.quatazo.app.android.util.LogUtil;
import com.quatazo.app.android.view.MyToast;
import com.hck.httpserver.JsonHttpResponseHandler;
import com.hck.httpserver.RequestParams;

import org.json.JSONObject;

/**
 * The base of every screen after the splash: its title bar, the server calls that several screens
 * share, and the fields they keep.
 */
public class BaseActivity extends Activity {
	protected RequestParams params;
	protected WebView webView;
	protected int type;
	protected int maxNum;
	protected boolean isOK;
	private TextView downSizeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().removeActivity(this);
	}

	/**
	 * Sets the title of the layout's title_bar; its back button closes the screen.
	 */
	protected void initTitle(String title) {
		((TextView) findViewById(R.id.titleCenterTV)).setText(title);
		findViewById(R.id.titleBackBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/** The logged-in user's uid and token, which most calls send. */
	protected RequestParams userParams() {
		UserBean userBean = MyData.getData().getUserBean();
		RequestParams params = new RequestParams();
		params.put("uid", userBean.getUid() + "");
		params.put("token", userBean.getToken() + "");
		return params;
	}

	/**
	 * Saves the points an offer wall gave under its union: the server credits them, then the cached
	 * user's balance grows by the same amount.
	 */
	protected void savePoint(int union, final int point) {
		params = userParams();
		params.put("union_id", union + "");
		params.put("point", point + "");
		Request.savePoint(params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				LogUtil.D("savePoint onSuccess:" + response);
				try {
					if (response.getBoolean("status")) {
						UserBean userBean = MyData.getData().getUserBean();
						userBean.setCreditBalance(userBean.getCreditBalance() + point);
						MyToast.showCustomerToast("恭喜您获得" + point + "易钻");
					} else {
						MyToast.showCustomerToast(response.getString("message"));
					}
				} catch (Exception e) {
					showErrorToast();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				LogUtil.D("savePoint onFailure:" + content + error);
				MyToast.showCustomerToast("网络异常，增加易钻失败，下次一起补上");
			}
		});
	}

	/**
	 * Asks the server for the day's task figures (tasks done today, the most a day allows) and
	 * shows them in the view given to initDownSize.
	 */
	protected void getAdInitData() {
		params = userParams();
		Request.getAdInitData(params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				LogUtil.D("getAdInitData onSuccess:" + response);
				try {
					JSONObject data = response.getJSONObject("data");
					maxNum = data.getInt("max_task");
					if (downSizeView != null) {
						downSizeView.setText("今日已完成任务：" + data.getInt("today_task") + "/" + maxNum);
					}
				} catch (Exception e) {
					showErrorToast();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				LogUtil.D("getAdInitData onFailure:" + content + error);
				showErrorToast();
			}
		});
	}

	protected void initDownSize(View view) {
		downSizeView = (TextView) view;
	}

	protected void showErrorToast() {
		MyToast.showCustomerToast("网络异常，获取数据失败");
	}
}
