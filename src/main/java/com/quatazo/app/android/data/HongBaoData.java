package com.quatazo.app.android.data;

import com.quatazo.app.android.bean.Hongbao;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One page of the user's red packets, and how many of all of them wait to be opened.
 */
public class HongBaoData {
	@JsonProperty("waitOpen")
	private int waitOpen;
	@JsonProperty("hongbao")
	private List<Hongbao> hongbao;

	public List<Hongbao> getHongbao() {
		return hongbao;
	}
}
