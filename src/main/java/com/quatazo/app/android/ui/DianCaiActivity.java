/*
 * Shows the DianCai offer wall page in a WebView and, on each resume, reads the wall's reported
 * balance, records it through savePoint and asks DianCai to deduct the same amount. initAd runs
 * before the layout is set, and a failed init shows a toast and finishes the activity. onResume
 * posts the balance to the handler, which caps it and then drives savePoint and huafei.
 */
package com.quatazo.app.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.dc.wall.DianCai;
import com.dc.wall.IReduceMoneyNotifier;
import com.quatazo.app.android.R;
import com.quatazo.app.android.data.MyData;
import com.quatazo.app.android.view.MyToast;

public class DianCaiActivity extends BaseActivity {

	private int point;
	/**
	 * Runs on the main thread: a balance above 600 is replaced by 150, so 700 is saved and
	 * deducted as 150, while zero or less skips savePoint but still reaches huafei.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			point=msg.what;
			if (point > 600) {
				point = 150;
			}
			if (point > 0) {
				savePoint(2, point);
			}
			huafei(point);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initAd();
		setContentView(R.layout.activity_diancai);
		initTitle("点财赚钱专区");
		getAdInitData();
		initDownSize(findViewById(R.id.down_size));
		initView();

	}

	/** The points DianCai reports reach the handler on each return from its wall. */
	@Override
	protected void onResume() {
		super.onResume();
		// The balance travels as Message.what, which is why the handler reads it from there.
		handler.sendEmptyMessage(DianCai.getMoney());
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.dianle_webview);
		initData();
	}

	private void initData() {
		webView.loadUrl("file:///android_asset/diancai.html");
	}

	private void initAd() {
		try {
			DianCai.initApp(this, "YOUR_APP_ID",
					"YOUR_APP_SECRET");
			DianCai.setUserId(MyData.getData().getUserBean().getUid() + "");
		} catch (Exception e) {
			MyToast.showCustomerToast("初始化数据失败 请重试");
			finish();
		}

	}

	public void startGetMoney(View view) {
		try {
			DianCai.showOfferWall();
		} catch (Exception e) {
			
		}

	}
	
	private void huafei(final int point) {
		try {
			DianCai.reduceMoney(point, new IReduceMoneyNotifier() {  
                @Override  
                public void reduceSuccess(int amount) { 
                }  
                @Override  
                public void reduceFailed(int amount) {  
                }  
            }); 
			} catch (Exception e) {
				
			}
	}

}
