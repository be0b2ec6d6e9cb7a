/*
 * Stand-in for the JiongYou offer-wall SDK, an ad service not served here. It keeps the points its
 * wall has given, reports them (checkPoints) and takes them (consumePoints) through the listener
 * given; completeOffer is the user finishing an offer on the shown wall.
 */
package com.jy.func;

import android.content.Context;

import com.jy.func.lner.CheckPointListener;
import com.jy.func.lner.ErrorInfo;
import com.jy.func.lner.Point;

public class JYOfferWall {
	private static final JYOfferWall instance = new JYOfferWall();
	private boolean started;
	private boolean wallShown;
	private long points;

	public static JYOfferWall getInstance(Context context) {
		return instance;
	}

	public void init(Context context, String appId, String channel, String appKey) {
		started = true;
	}

	public void showOfferWall(Context context) {
		if (!started) {
			throw new IllegalStateException("init first");
		}
		wallShown = true;
	}

	public void checkPoints(CheckPointListener listener) {
		listener.onResponse(new Point(points));
	}

	/** Takes the amount; the listener gets what is left, or an error when there is not enough. */
	public void consumePoints(int amount, CheckPointListener listener) {
		if (amount > points) {
			listener.onError(new ErrorInfo());
		} else {
			points -= amount;
			listener.onResponse(new Point(points));
		}
	}

	/** The user finishes an offer on the wall, which gives its points. */
	public void completeOffer(int given) {
		if (!wallShown) {
			throw new IllegalStateException("the wall is not shown");
		}
		points += given;
	}
}
