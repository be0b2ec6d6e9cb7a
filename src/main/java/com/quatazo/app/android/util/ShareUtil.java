/*
 * Shares the app's download link and share text through ShareSDK, either with a one-key share
 * dialog or directly to QQ or QZone. Each public method initializes the SDK on the caller's
 * thread, then on a new thread reads the ShareBean from MyData and fills in the title, text, image
 * and links. The result goes to the caller's Handler as an empty message: 0 on error, 1 on
 * completion, 2 on cancel. When no ShareBean is loaded, a toast is shown instead and the Handler
 * gets no message. All three methods build their links through getDownAppUrl, which keeps its last
 * result in a static field.
 */
package com.quatazo.app.android.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.quatazo.app.android.bean.ShareBean;
import com.quatazo.app.android.bean.UserBean;
import com.quatazo.app.android.data.MyData;
import com.quatazo.app.android.view.MyToast;

import java.util.HashMap;

public class ShareUtil {
	/**
	 * Last URL built by getDownAppUrl, shared by all share methods, so a call made while no user
	 * is loaded still returns the previous link.
	 */
	private static String downAppUrl;
	
	public static void share(final Context context, final String content, final Handler handler, final Boolean isInvite) {
		//初始化sharesdk
	    ShareSDK.initSDK(context);
		// The setup and the dialog run off the calling thread; the Handler passed in is the only
		// way results reach the caller.
		new Thread() {
			public void run() {
				OnekeyShare oks = new OnekeyShare();
				// Result codes sent to the Handler are 0 for error, 1 for complete and 2 for
				// cancel, the same codes shareKoukou and shareQZone use.
				oks.setCallback(new PlatformActionListener() {						
					@Override
					public void onError(Platform platform, int action, Throwable throwable) {
						LogUtil.D("分享: " + platform.toString() + action + throwable);
						handler.sendEmptyMessage(0);
						
					}
					
					@Override
					public void onComplete(Platform platform, int status, HashMap<String, Object> json) {
						LogUtil.D("分享: onComplete");
						handler.sendEmptyMessage(1);
					}
					
					@Override
					public void onCancel(Platform platform, int action) {
						handler.sendEmptyMessage(2);
						
					}
				});
				ShareBean shareBean = MyData.getData().getShareBean();
				// Without share data, nothing is shared and no Handler message is sent, so a
				// caller waiting on the Handler hears nothing.
				if (shareBean == null) {
					MyToast.showCustomerToast("网络异常，分享失败");
				} else {
					// 启动分享GUI
			    	oks.setDialogMode();
			    	// A null or empty content argument falls back to the ShareBean description.
			    	if (TextUtils.isEmpty(content)) {
			    		oks.setText(shareBean.getDesc());
					} else {
						oks.setText(content);
					}
			    	oks.setTitle(shareBean.getTitle());
			    	// Both link fields get the same URL; getDownAppUrl runs once for each,
			    	// rebuilding the URL from the current user each time.
			    	oks.setUrl(getDownAppUrl(isInvite));
			    	oks.setTitleUrl(getDownAppUrl(isInvite));
			    	oks.setImageUrl(shareBean.getIcon());
			    	oks.show(context);
				}
			}
		}.start();
	    
	}
	
	/**
	 * Shares straight to QQ without the chooser dialog, building QQ.ShareParams from the same
	 * ShareBean fields as share.
	 */
	public static void shareKoukou(final Context context, final String content, final Handler handler, final Boolean isInvite) {
		//初始化sharesdk
	    ShareSDK.initSDK(context);
		new Thread() {
			public void run() {
				ShareBean shareBean = MyData.getData().getShareBean();
				if (shareBean == null) {
					MyToast.showCustomerToast("网络异常，分享失败");
				} else {
					QQ.ShareParams sp = new QQ.ShareParams();
					sp.setTitle(shareBean.getTitle());
					sp.setTitleUrl(getDownAppUrl(isInvite)); // 标题的超链接
					if (TextUtils.isEmpty(content)) {
						sp.setText(shareBean.getDesc());
					} else {
						sp.setText(content);
					}
					sp.setImageUrl(shareBean.getIcon());
					// The site name reuses the share title, and the site link reuses the download
					// URL.
					sp.setSite(shareBean.getTitle());
					sp.setSiteUrl(getDownAppUrl(isInvite));
					 
					Platform platform = ShareSDK.getPlatform(QQ.NAME);
					platform.setPlatformActionListener(new PlatformActionListener() {						
						@Override
						public void onError(Platform platform, int action, Throwable throwable) {
							LogUtil.D("分享: " + platform.toString() + action + throwable);
							handler.sendEmptyMessage(0);
							
						}
						
						@Override
						public void onComplete(Platform platform, int status, HashMap<String, Object> json) {
							LogUtil.D("分享: onComplete");
							handler.sendEmptyMessage(1);
						}
						
						@Override
						public void onCancel(Platform platform, int action) {
							handler.sendEmptyMessage(2);
							
						}
					}); // 设置分享事件回调
					// 执行分享
					platform.share(sp);
				}
			}
		}.start();
	}
	
	/**
	 * Works the same as shareKoukou, but the target is picked by QZone.NAME while the params
	 * object is still QQ.ShareParams.
	 */
	public static void shareQZone(final Context context, final String content, final Handler handler, final Boolean isInvite) {
		//初始化sharesdk
	    ShareSDK.initSDK(context);
		new Thread() {
			public void run() {
				ShareBean shareBean = MyData.getData().getShareBean();
				if (shareBean == null) {
					MyToast.showCustomerToast("网络异常，分享失败");
				} else {
					QQ.ShareParams sp = new QQ.ShareParams();
					sp.setTitle(shareBean.getTitle());
					sp.setTitleUrl(getDownAppUrl(isInvite)); // 标题的超链接
					if (TextUtils.isEmpty(content)) {
						sp.setText(shareBean.getDesc());
					} else {
						sp.setText(content);
					}
					sp.setImageUrl(shareBean.getIcon());
					sp.setSite(shareBean.getTitle());
					sp.setSiteUrl(getDownAppUrl(isInvite));
					 
					Platform platform = ShareSDK.getPlatform(QZone.NAME);
					platform.setPlatformActionListener(new PlatformActionListener() {						
						@Override
						public void onError(Platform platform, int action, Throwable throwable) {
							LogUtil.D("分享: " + platform.toString() + action + throwable);
							handler.sendEmptyMessage(0);
							
						}
						
						@Override
						public void onComplete(Platform platform, int status, HashMap<String, Object> json) {
							LogUtil.D("分享: onComplete");
							handler.sendEmptyMessage(1);
						}
						
						@Override
						public void onCancel(Platform platform, int action) {
							handler.sendEmptyMessage(2);
							
						}
					}); // 设置分享事件回调
					// 执行分享
					platform.share(sp);
				}
			}
		}.start();
	}
	
	/**
	 * Returns the download URL for the current user. While no user is loaded it returns the last
	 * one built, null before any.
	 */
	static String getDownAppUrl(Boolean isInvite) {
		UserBean userBean = MyData.getData().getUserBean();
		ShareBean shareBean = MyData.getData().getShareBean();
		// Built on each call with a user present. Example: base URL U, uid 42 and isInvite true
		// give "U?uid=42".
		if (userBean != null) {
			long userId = userBean.getUid();
			if (isInvite) {
				downAppUrl = shareBean.getUrl() + "?uid=" + userId;
			} else {
				downAppUrl = shareBean.getUrl();
			}
		}
		return downAppUrl;
	}
}
