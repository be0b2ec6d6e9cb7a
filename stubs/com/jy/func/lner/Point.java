/*
 * Stand-in for the JiongYou offer-wall SDK (an ad service): the user's points on the wall.
 */
package com.jy.func.lner;

public class Point {
	public final long point;

	public Point(long point) {
		this.point = point;
	}
}
