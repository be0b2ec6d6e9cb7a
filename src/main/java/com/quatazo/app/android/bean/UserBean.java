/*
 * Jackson fills the fields from the JSON keys, with getter and setter detection off. Uid, token,
 * status and lock reason are read-only after binding. The credit balance, invite credit and QQ
 * bind status have setters, so screens can update the cached user in MyData without a new login.
 */
package com.quatazo.app.android.bean;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The logged-in user as the server's login reply gives it. Jackson binds the annotated fields
 * directly, as in UnionBean.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UserBean {
	@JsonProperty("uid")
	private long uid;
	/**
	 * Sent with the uid on most calls. BaseActivity.userParams appends it to an empty string, so a
	 * null token goes out as the text "null".
	 */
	@JsonProperty("token")
	private String token;
	/** 0 pending, 1 active, 2 locked. */
	@JsonProperty("user_status")
	private int userStatus;
	@JsonProperty("lock_reason")
	private String lockReason;
	/**
	 * BaseActivity.savePoint adds each saved point amount to this cached balance once the server
	 * reports success.
	 */
	@JsonProperty("credit_balance")
	private long creditBalance;
	@JsonProperty("invite_credit")
	private long inviteCredit;
	/** 1 when a QQ account is bound. */
	@JsonProperty("bind_qq_status")
	private int bindQQStatus;

	public long getUid() {
		return uid;
	}
	public String getToken() {
		return token;
	}
	public int getUserStatus() {
		return userStatus;
	}
	public String getLockReason() {
		return lockReason;
	}
	public long getCreditBalance() {
		return creditBalance;
	}
	public void setCreditBalance(long creditBalance) {
		this.creditBalance = creditBalance;
	}
	public long getInviteCredit() {
		return inviteCredit;
	}
	public void setInviteCredit(long inviteCredit) {
		this.inviteCredit = inviteCredit;
	}
	public int getBindQQStatus() {
		return bindQQStatus;
	}
	public void setBindQQStatus(int bindQQStatus) {
		this.bindQQStatus = bindQQStatus;
	}
}
