/*
 * Stand-in for ShareSDK's QQ platform (an outside sign-in and share service, which no registry
 * serves): its name, and what a QQ share posts.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ {
	public static final String NAME = "QQ";

	public static class ShareParams extends Platform.ShareParams {
		public void setTitle(String title) {
			set("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			set("titleUrl", titleUrl);
		}

		public void setText(String text) {
			set("text", text);
		}

		public void setImageUrl(String imageUrl) {
			set("imageUrl", imageUrl);
		}

		public void setSite(String site) {
			set("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			set("siteUrl", siteUrl);
		}
	}
}
