/*
 * Stand-in for the DianCai offer-wall SDK, an ad service not served here. It keeps the points its
 * wall has given each user, reports them (getMoney) and takes them (reduceMoney); completeOffer is
 * the user finishing an offer on the shown wall.
 */
package com.dc.wall;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class DianCai {
	private static final Map<String, Integer> money = new HashMap<String, Integer>();
	private static boolean started;
	private static boolean wallShown;
	private static String userId;

	public static void initApp(Context context, String appId, String appSecret) {
		started = true;
	}

	public static void setUserId(String id) {
		userId = id;
	}

	public static void showOfferWall() {
		if (!started) {
			throw new IllegalStateException("initApp first");
		}
		wallShown = true;
	}

	/** The points the wall has given the user and that are not taken yet. */
	public static int getMoney() {
		return money.containsKey(userId) ? money.get(userId) : 0;
	}

	public static void reduceMoney(int amount, IReduceMoneyNotifier notifier) {
		if (amount > getMoney()) {
			notifier.reduceFailed(amount);
		} else {
			money.put(userId, getMoney() - amount);
			notifier.reduceSuccess(amount);
		}
	}

	/** The user finishes an offer on the wall, which gives its points. */
	public static void completeOffer(int points) {
		if (!wallShown) {
			throw new IllegalStateException("the wall is not shown");
		}
		money.put(userId, getMoney() + points);
	}
}
