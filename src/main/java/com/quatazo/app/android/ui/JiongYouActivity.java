/*
 * Hosts the offer wall: the SDK is set up on create, the wall opens on request, and on each resume
 * the current point balance is fetched, posted to the main thread through a Handler, and then
 * spent on the SDK side. The isFirst flag decides whether a balance is saved before it is spent,
 * and errorSize is shared by every consume retry.
 */
package com.quatazo.app.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quatazo.app.android.R;
import com.quatazo.app.android.util.LogUtil;
import com.jy.func.JYOfferWall;
import com.jy.func.lner.CheckPointListener;
import com.jy.func.lner.ErrorInfo;
import com.jy.func.lner.Point;

/**
 * 炯游
 */
public class JiongYouActivity extends BaseActivity {
	/**
	 * Counts consume failures; any successful consume resets it to 0.
	 */
	private int errorSize = 0;
	private int point;
	/**
	 * Cleared only once showOfferWall returns without throwing.
	 */
	private boolean isFirst = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initJiongYou();
		setContentView(R.layout.activity_jiongyou);
		this.initTitle("小友专区");
		getAdInitData();
		initDownSize(findViewById(R.id.down_size));
	}
	
	private void initJiongYou(){
		try{
			JYOfferWall.getInstance(this).init(this, "YOUR_APP_ID", "1101", "YOUR_APP_KEY");
		}catch(Exception e){
			LogUtil.D("eee: "+e.toString());
			this.showErrorToast();
			finish();
		}
	}
	
	public void startGetMoney(View view){
		try{
			this.showJiongYou();
		}catch(Exception e){
			this.showErrorToast();
		}
	}
	
	/**
	 * 启动积分墙界面
	 */
	private void showJiongYou(){
		try{
			JYOfferWall.getInstance(this).showOfferWall(this);
			isFirst = false;
		}catch(Exception e){}
	}
	
	/**
	 * 查询积分
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try{
			JYOfferWall.getInstance(this).checkPoints(new CheckPointListener() {
				@Override
				public void onResponse(Point point) {
					JiongYouActivity.this.point = 0;
					int jinbi = 0;
					if(point!=null){
						jinbi = (int) point.point; 
						JiongYouActivity.this.point = jinbi;
					}
					// Only a positive balance reaches the handler, and Message.what carries the
					// count itself.
					if(jinbi>0){
						Message message = new Message();
						message.what = jinbi;
						handler.sendMessage(message);
					}
				}
				
				@Override
				public void onError(ErrorInfo info) {}
			});
		}catch(Exception e){}
	}
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Until the wall has been opened, the balance is spent without being saved.
			if(isFirst){
				huafei(msg.what);
			}else{
				point = msg.what;
				// A balance of 700 is saved and spent as 100, while any balance of 600 or less
				// passes through unchanged.
				if(point>600)point = 100;
				if(point>0){
					savePoint(12, point);
				}
				huafei(point);
			}
		};
	};
	
	private void huafei(final int point){
		try{
			JYOfferWall.getInstance(this).consumePoints(point,new CheckPointListener() {
				@Override
				public void onResponse(Point point) {
					errorSize = 0;
				}
				
				@Override
				public void onError(ErrorInfo info) {
					// Retries the same amount while fewer than three failures have been counted,
					// so one consume makes at most four attempts.
					if(errorSize<3){
						huafei(point);
					}
					errorSize++;
				}
			});
		}catch(Exception e){}
	}
	
}
