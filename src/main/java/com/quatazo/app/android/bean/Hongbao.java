package com.quatazo.app.android.bean;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A red packet of the user's, as a row of the red-packet list shows it. Jackson binds the
 * annotated fields directly, as in UnionBean.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Hongbao {
	@JsonProperty("id")
	private long id;
	@JsonProperty("hongbao_title")
	private String hongbaoTitle;
	@JsonProperty("hongbao_credit")
	private int hongbaoCredit;
	/** "intvite" for a packet earned by an invitation; it also counts as invite credit. */
	@JsonProperty("hongbao_type")
	private String hongbaoType;
	/** 0 waiting to be opened, 1 opened. */
	@JsonProperty("hongbao_status")
	private int hongbaoStatus;
	@JsonProperty("add_time")
	private String addTime;

	public long getId() {
		return id;
	}
	public String getHongbaoTitle() {
		return hongbaoTitle;
	}
	public int getHongbaoCredit() {
		return hongbaoCredit;
	}
	public String getHongbaoType() {
		return hongbaoType;
	}
	public int getHongbaoStatus() {
		return hongbaoStatus;
	}
	public String getAddTime() {
		return addTime;
	}
}
