/*
 * Stand-in for the DuoMeng offer-wall SDK, an ad service not served here. It keeps the points its
 * wall has given the user started with init and hands them over once (getPoints); completeOffer is
 * the user finishing an offer on the shown wall.
 */
package cn.dow.android;

import android.content.Context;

import cn.dow.android.listener.DLoadListener;

import java.util.HashMap;
import java.util.Map;

public class DOW {
	private static final DOW instance = new DOW();
	private final Map<String, Integer> points = new HashMap<String, Integer>();
	private String userId;
	private boolean wallShown;

	public static DOW getInstance(Context context) {
		return instance;
	}

	public void init(String userId, DLoadListener listener) {
		listener.onStart();
		this.userId = userId;
		listener.onSuccess();
	}

	public void show(Context context) {
		if (userId == null) {
			throw new IllegalStateException("init first");
		}
		wallShown = true;
	}

	/** The points the wall has given the user since they were last asked for. */
	public int getPoints() {
		Integer given = points.remove(userId);
		return given == null ? 0 : given;
	}

	/** The user finishes an offer on the wall, which gives its points. */
	public void completeOffer(int given) {
		if (!wallShown) {
			throw new IllegalStateException("the wall is not shown");
		}
		points.merge(userId, given, Integer::sum);
	}
}
