/*
 * Stand-in for ShareSDK, the outside sign-in and share service, which no registry serves: how a
 * platform action (a login or a share) ends.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> result);

	void onError(Platform platform, int action, Throwable throwable);

	void onCancel(Platform platform, int action);
}
