/*
 * Jackson fills the four fields straight from the JSON keys title, desc, url and icon, with getter
 * and setter detection off. There are no setters, so the values come only from deserialization.
 * Null fields are left out when written.
 */
package com.quatazo.app.android.bean;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * What a share shows: the server's title, text, icon and the app's download link.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ShareBean {
	@JsonProperty("title")
	private String title;
	@JsonProperty("desc")
	private String desc;
	@JsonProperty("url")
	private String url;
	@JsonProperty("icon")
	private String icon;

	public String getTitle() {
		return title;
	}
	public String getDesc() {
		return desc;
	}
	public String getUrl() {
		return url;
	}
	public String getIcon() {
		return icon;
	}
}
