/*
 * Holds one record of an inviter, an invitee, an invite level, a commission credit and an add
 * time, mapped to and from JSON by Jackson. Getter and setter detection is turned off, so only the
 * fields tagged with @JsonProperty are bound, under the snake_case names given there. Null values
 * are left out on output.
 */
package com.quatazo.app.android.bean;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TuiGBean {
	@JsonProperty("id")
	private long id;
	@JsonProperty("invite_level")
	private int inviteLevel;
	@JsonProperty("inviter_uid")
	private long inviterUid;
	@JsonProperty("invitee_uid")
	private long inviteeUid;
	@JsonProperty("commission_credit")
	private int commissionCredit;
	/**
	 * Kept as the raw string from the JSON; being the only reference-typed field, it is the only
	 * one NON_NULL can omit when writing.
	 */
	@JsonProperty("add_time")
	private String addTime;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}

	public int getInviteLevel() {
		return inviteLevel;
	}
	public void setInviteLevel(int inviteLevel) {
		this.inviteLevel = inviteLevel;
	}
	public long getInviterUid() {
		return inviterUid;
	}
	public void setInviterUid(long inviterUid) {
		this.inviterUid = inviterUid;
	}
	public long getInviteeUid() {
		return inviteeUid;
	}
	public void setInviteeUid(long inviteeUid) {
		this.inviteeUid = inviteeUid;
	}
	public int getCommissionCredit() {
		return commissionCredit;
	}
	public void setCommissionCredit(int commissionCredit) {
		this.commissionCredit = commissionCredit;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
