package com.quatazo.app.android.data;

import com.quatazo.app.android.bean.MessageBean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The whole reply of the message list: its status and the user's messages.
 */
public class MessageData {
	@JsonProperty("status")
	private boolean status;
	@JsonProperty("data")
	private List<MessageBean> msgBeans;

	public List<MessageBean> getMsgBeans() {
		return msgBeans;
	}
}
