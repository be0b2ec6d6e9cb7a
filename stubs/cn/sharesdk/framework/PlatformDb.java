/*
 * Stand-in for ShareSDK, the outside sign-in and share service, which no registry serves: the
 * account a platform login authorized.
 */
package cn.sharesdk.framework;

public class PlatformDb {
	private final String userId;
	private final String userName;
	private final String userIcon;

	PlatformDb(String userId, String userName, String userIcon) {
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	/** The account's avatar URL; null, as the device's account has none here. */
	public String getUserIcon() {
		return userIcon;
	}
}
