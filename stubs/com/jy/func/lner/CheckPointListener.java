/*
 * Stand-in for the JiongYou offer-wall SDK (an ad service): the answer of a points check or take.
 */
package com.jy.func.lner;

public interface CheckPointListener {
	void onResponse(Point point);

	void onError(ErrorInfo info);
}
