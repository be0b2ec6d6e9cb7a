/*
 * Jackson binds the JSON keys message_id, content and add_time straight into the fields, with
 * getter and setter detection turned off. Null fields are left out when the message is written
 * back as JSON.
 */
package com.quatazo.app.android.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A message to the user. Serializable, as MessageActivity hands it to MessageContentActivity.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class MessageBean implements Serializable {
	/**
	 * Kept fixed so a serialized message can be read back as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	@JsonProperty("message_id")
	private long messageId;
	/** HTML text. */
	@JsonProperty("content")
	private String content;
	@JsonProperty("add_time")
	private String addTime;

	public long getMessageId() {
		return messageId;
	}
	public String getContent() {
		return content;
	}
	public String getAddTime() {
		return addTime;
	}
}
