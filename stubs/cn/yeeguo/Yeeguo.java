/*
 * Stand-in for the Yeeguo offer-wall SDK, an ad service not served here. The shown wall reports the
 * points of each offer the user finishes (completeOffer) to the listener given to showOffers.
 */
package cn.yeeguo;

import android.content.Context;

public class Yeeguo {
	private static String appId;
	private static String account;
	private static YeeguoScoreOnListener listener;
	private static int offers;

	public static void initYeeguo(Context context, String id, String gameAccount) {
		appId = id;
		account = gameAccount;
	}

	public static void showOffers(Context context, YeeguoScoreOnListener scoreListener) {
		if (appId == null) {
			scoreListener.yeeguoErrorListener("initYeeguo first");
			return;
		}
		listener = scoreListener;
	}

	/** The user finishes an offer on the wall, which gives its points. */
	public static void completeOffer(int point) {
		if (listener == null) {
			throw new IllegalStateException("the wall is not shown");
		}
		offers++;
		listener.yeeguoScoreListener(offers, 1, point, "积分", "任务" + offers, account);
	}
}
