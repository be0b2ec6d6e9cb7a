/*
 * Activity that shows the score wall in a full-screen WebView, with JavaScript on and JSinterface
 * exposed to the page as "dyk". onCreate registers package-added and refresh receivers and stores
 * itself as the WEBButtonStatc callback in the static fields of DownloadUtil, JSinterface,
 * ImgSubmit and both holder classes. It then loads the wall URL with ParameterUtil's query, or the
 * bundled index page when offline. Callbacks push state back into the page through javascript:
 * URLs or show dialogs, and onDestroy unregisters the receivers and destroys the WebView.
 */
package com.velletec.hfsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.velletec.hfsdk.business.WEBButtonStatc;
import com.velletec.hfsdk.util.ButtonCallbackHolder;
import com.velletec.hfsdk.util.DownloadUtil;
import com.velletec.hfsdk.util.HandlerUtil;
import com.velletec.hfsdk.util.InstallOverReceiver;
import com.velletec.hfsdk.util.LogUtil;
import com.velletec.hfsdk.util.NetworkUtil;
import com.velletec.hfsdk.util.ParameterUtil;
import com.velletec.hfsdk.util.RefreshReceiver;
import com.velletec.hfsdk.util.SdkConfig;
import com.velletec.hfsdk.util.ServerApi;
import com.velletec.hfsdk.util.WebCallbackHolder;

public class ScoreWallActivity extends Activity implements WEBButtonStatc {
	WebView webView;
	private LinearLayout rootLayout;
	private boolean pageLoaded;
	private RefreshReceiver refreshReceiver;
	private ParameterUtil parameterUtil;
	private InstallOverReceiver installReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset here so that the loading spinner shows once per activity instance, on the first
		// page start.
		pageLoaded = false;
		try {
			Log.i("create", "oncreate");
			registerReceivers();
			rootLayout = new LinearLayout(this);
			webView = new WebView(this);
			rootLayout.setGravity(Gravity.CENTER);
			DownloadUtil.buttonCallback = this;
			JSinterface.webButtonStatc = this;
			ImgSubmit.buttonCallback = this;
			WebCallbackHolder.callback = this;
			ButtonCallbackHolder.callback = this;
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
			rootLayout.addView(webView,
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			// Comes before setContentView, since a window feature can only be requested before
			// content is set.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(rootLayout);
			configureWebView();
			parameterUtil = new ParameterUtil(this);
			// When there is no network, the asset page at indexUrl is loaded instead of the server
			// wall.
			if (NetworkUtil.getInstance().isNetworkAvailable(this)) {
				webView.loadUrl(ServerApi.getWallUrl() + parameterUtil.getParams());
				System.out.println(ServerApi.getWallUrl() + parameterUtil.getParams());
			} else {
				Log.i("ScoreWallActivity", "onCreate没有联网");
				webView.loadUrl(indexUrl);
			}
		} catch (Exception e) {
		}

		progressDialog.setOnKeyListener(keyListener);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("疯狂前进中...");
	}

	private void configureWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);

		webView.requestFocusFromTouch();
		// The cache is cleared each time the activity is created, so the wall page is fetched
		// again.
		webView.clearCache(true);
		webView.clearHistory();// 清除历史--“后退”到此view就进不去了
		webSettings.setSupportMultipleWindows(false);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setVerticalScrollBarEnabled(false);
		webSettings.setBlockNetworkImage(false);
		webSettings.setNeedInitialFocus(false);
		//暴露js接口给网页
		webView.addJavascriptInterface(new JSinterface(this), "dyk");


		// 说白了这个东西就是对某个view做的（点击超链接）事件方法进行重写
		webView.setWebViewClient(webViewClient);
	}

	private void registerReceivers() {
		installReceiver = new InstallOverReceiver();
		// 创建IntentFilter
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
		intentFilter.addDataScheme("package");//必须要有此行
		registerReceiver(installReceiver, intentFilter);

		refreshReceiver = new RefreshReceiver();
		// 创建IntentFilter
		IntentFilter intentFilter2 = new IntentFilter();
		// Matches the action that JSinterface.rego sends, so the page can trigger RefreshReceiver.
		intentFilter2.addAction("com.sample.MY_BROADCAST");

		// 注册Receiver
		registerReceiver(refreshReceiver, intentFilter2);
		LogUtil.info("DeviceUtil", "广播注册成功");
	}

	/**
	 * Unregisters the two receivers registered in onCreate; the WebView is removed from its parent
	 * before it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		rootLayout.removeAllViews();
		webView.destroy();
		unregisterReceiver(installReceiver);//取消广播监听
		unregisterReceiver(refreshReceiver);
		progressDialog.dismiss();
	}
	@Override
	protected void onStart() {
		super.onStart();

		Log.i("ScoreWallActivity", "onstart");
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The spinner is dismissed whenever the activity leaves the foreground.
		progressDialog.dismiss();
		Log.i("ScoreWallActivity","onpause");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the previous web page unless the current URL contains "index". Otherwise
		// it closes the activity, but only when SdkConfig.backClose is set. Back is always
		// reported as handled, so with backClose off it does nothing on an index page or when
		// there is no history.
		if (keyCode == KeyEvent.KEYCODE_BACK&& webView.canGoBack()
				&& !webView.getUrl().contains("index")) {
			webView.goBack();

		} else if(keyCode == KeyEvent.KEYCODE_BACK && SdkConfig.backClose){
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	 WebViewClient webViewClient=new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link the page tries to follow is dropped; the page changes only through
			// loadUrl calls.
			return true;	//拦截页面内的链接跳转
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Only the first page start shows the spinner. It is dismissed after 3000 ms, or
			// earlier by back or onPause, and any error from the delayed dismiss is ignored.
			if(pageLoaded==false&&progressDialog!=null){
				pageLoaded=true;
				LogUtil.debug("ac", "信息墙加载完毕");
				progressDialog.show();
				// 加载框显示3秒后自动消失
					final Handler handler = new Handler();
					Runnable runnable = new Runnable() {

						@Override
						public void run() {
							try {
								progressDialog.dismiss();
							} catch (Exception e) {
							}
						}
					};
					handler.postDelayed(runnable, 3000);

			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}    	
	
		
	};
	/**
	 * Back dismisses the spinner; returning false leaves the key to the dialog's normal handling.
	 */
	DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				progressDialog.dismiss();
			}
			return false;
		}
	};
	ProgressDialog progressDialog;
	String indexUrl = "file:///android_asset/index.html";
	private final String logTag = "ScoreWallActivity";

	/**
	 * The key goes in unquoted, so the page receives it as a JavaScript expression; for example,
	 * key 12 yields setbuttonstate(12,1).
	 */
	@Override
	public void onDownOVER(String key) {
		// 为按钮解禁
		webView.loadUrl("javascript:setbuttonstate(" + key + "," + 1 + ")");
		Log.i("ScoreWallActivity", "onDownOver");
	}

	@Override
	public void onDownStart(final String key) {
		// 为按钮加载,因为onDownStatr方法执行在子线程内，所以无法直接使用url加载。
		HandlerUtil.getHandler(this).post(new DownStartRunnable(this, key));
	}

	@Override
	public void deeptast(String key) {
		// Here the key is quoted, so setState receives it as a string.
		webView.loadUrl("javascript:setState('" + key + "')");
		Log.i("ScoreWallActivity", "深度任务");
	}

	@Override
	public void getScoreDialog(String num) {

		AlertDialog.Builder prompt = new AlertDialog.Builder(this);
		prompt.setTitle("恭喜恭喜");
		prompt.setMessage("恭喜您成功获取" + num + "个金币");
		prompt.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		prompt.create().show();
	}

	@Override
	public void openImag() {

	}

	@Override
	public void restart() {
		// Creates parameterUtil if it is still null, then reloads as onCreate does: the server
		// wall with parameters when online, the asset page otherwise.
		if(parameterUtil==null){
			parameterUtil = new ParameterUtil(this);
		}
		if (NetworkUtil.getInstance().isNetworkAvailable(this)) {
			webView.loadUrl(ServerApi.getWallUrl() + parameterUtil.getParams());
			System.out.println("ersadf"+ServerApi.getWallUrl() + parameterUtil.getParams());
			Log.i("restart","到这了");
		} else {
			Log.i("ScoreWallActivity","restart没有网络");
			webView.loadUrl(indexUrl);
		}
	}

	/**
	 * Called by JSinterface.pop on the main thread; the OK button only closes the dialog.
	 */
	@Override
	public void getSelfDialog(String title, String content) {
		AlertDialog.Builder prompt=new AlertDialog.Builder(this);
		prompt.setTitle(title);
		prompt.setMessage(content);
		prompt.setPositiveButton("确定",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int which){}
		});
		prompt.create().show();
	}
}
