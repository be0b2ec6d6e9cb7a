package com.quatazo.app.android.data;

import com.quatazo.app.android.bean.ShareBean;
import com.quatazo.app.android.bean.UserBean;

/**
 * The logged-in user and the share data, kept for every screen once SplashActivity has them.
 */
public class MyData {
	private static final MyData data = new MyData();

	private UserBean userBean;
	private ShareBean shareBean;

	public static MyData getData() {
		return data;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

	public ShareBean getShareBean() {
		return shareBean;
	}

	public void setShareBean(ShareBean shareBean) {
		this.shareBean = shareBean;
	}
}
