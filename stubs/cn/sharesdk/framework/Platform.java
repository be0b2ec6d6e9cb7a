/*
 * Stand-in for ShareSDK, the outside sign-in and share service, which no registry serves: a
 * platform (QQ, QZone) of the device. A login authorizes the device's own account, whose id is
 * derived from the device; a share is posted. Each action ends through the listener set, on the
 * caller's thread, as the user ends it: completed unless a test sets outcome.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

public class Platform {
	/** The action codes reported: a login with the user's details, a share. */
	static final int SHOW_USER = 1;
	static final int SHARE = 2;

	public static final int ERROR = 0;
	public static final int COMPLETE = 1;
	public static final int CANCEL = 2;
	/** Test hook: how the user ends each action (ERROR, COMPLETE or CANCEL); COMPLETE by default. */
	public static volatile int outcome = COMPLETE;

	private final String name;
	private PlatformActionListener listener;
	private PlatformDb db;
	private HashMap<String, Object> lastShare;

	Platform(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	/** True once a login has authorized an account that removeAccount has not dropped. */
	public boolean isAuthValid() {
		return db != null;
	}

	/** Whether to log in through the platform's own app; there is none here, so both ways log in alike. */
	public void SSOSetting(boolean disabled) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Logs in when not authorized and reports the authorized account (account null: the device's own). */
	public void showUser(String account) {
		if (outcome == COMPLETE && db == null) {
			Context context = ShareSDK.getContext();
			String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
					+ Build.BRAND + Build.MODEL + Build.FINGERPRINT;
			String id = UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "")
					.toUpperCase();
			db = new PlatformDb(id, name + "用户" + id.substring(0, 6), null);
		}
		HashMap<String, Object> user = new HashMap<String, Object>();
		if (db != null) {
			user.put("id", db.getUserId());
			user.put("nickname", db.getUserName());
		}
		report(SHOW_USER, user);
	}

	/** Posts the share; what was posted is kept as getLastShare. */
	public void share(ShareParams params) {
		if (outcome == COMPLETE) {
			lastShare = new HashMap<String, Object>(params.fields);
		}
		report(SHARE, lastShare);
	}

	/** The fields of the last share posted here (title, text, titleUrl, ...). */
	public HashMap<String, Object> getLastShare() {
		return lastShare;
	}

	public void removeAccount() {
		db = null;
	}

	/** The authorized account, or null before a login. */
	public PlatformDb getDb() {
		return db;
	}

	private void report(int action, HashMap<String, Object> result) {
		if (listener == null) {
			return;
		}
		if (outcome == COMPLETE) {
			listener.onComplete(this, action, result);
		} else if (outcome == CANCEL) {
			listener.onCancel(this, action);
		} else {
			listener.onError(this, action, new IllegalStateException(name + " action failed"));
		}
	}

	/** What a share posts, field by field. */
	public static class ShareParams {
		final HashMap<String, Object> fields;

		public ShareParams() {
			this(new HashMap<String, Object>());
		}

		public ShareParams(HashMap<String, Object> fields) {
			this.fields = fields;
		}

		protected void set(String key, Object value) {
			fields.put(key, value);
		}
	}
}
