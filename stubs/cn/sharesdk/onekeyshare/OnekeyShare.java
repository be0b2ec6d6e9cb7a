/*
 * Stand-in for ShareSDK's one-key share (an outside sign-in and share service, which no registry
 * serves). The real one lets the user pick a platform in a dialog; here the share goes straight to
 * QQ and ends through the callback.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import java.util.HashMap;

public class OnekeyShare {
	private final HashMap<String, Object> fields = new HashMap<String, Object>();
	private PlatformActionListener callback;

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/** Picks the dialog rather than a full page; no picker is drawn here. */
	public void setDialogMode() {
	}

	public void setText(String text) {
		fields.put("text", text);
	}

	public void setTitle(String title) {
		fields.put("title", title);
	}

	public void setUrl(String url) {
		fields.put("url", url);
	}

	public void setTitleUrl(String titleUrl) {
		fields.put("titleUrl", titleUrl);
	}

	public void setImageUrl(String imageUrl) {
		fields.put("imageUrl", imageUrl);
	}

	public void show(Context context) {
		Platform platform = ShareSDK.getPlatform(QQ.NAME);
		platform.setPlatformActionListener(callback);
		platform.share(new Platform.ShareParams(fields));
	}
}
