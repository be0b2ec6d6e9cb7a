/*
 * Stand-in for ShareSDK's QZone platform (an outside sign-in and share service, which no registry
 * serves): its name.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
