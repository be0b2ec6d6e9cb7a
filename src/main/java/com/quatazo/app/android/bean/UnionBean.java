/*
 * Carries one union record as bound by Jackson: id, name, alias, icon, intro, maxTask, sort value
 * and status. Auto-detection of getters and setters is off, so JSON maps only onto the
 * @JsonProperty fields, and null strings are omitted when writing. UnionAdapter reads the id, name
 * and intro of each bean to fill a row.
 */
package com.quatazo.app.android.bean;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UnionBean {
	/**
	 * UnionAdapter switches on this id to choose a row icon, and only ids 1 to 15 have a drawable
	 * there.
	 */
	@JsonProperty("union_id")
	private int unionId;
	@JsonProperty("union_name")
	private String unionName;
	@JsonProperty("union_alias")
	private String unionAlias;
	@JsonProperty("union_icon")
	private String unionIcon;
	@JsonProperty("union_intro")
	private String unionIntro;
	@JsonProperty("max_task")
	private int maxTask;
	@JsonProperty("sort")
	private int sort;
	/**
	 * The JSON key is status, while the Java field and its accessors use unionStatus.
	 */
	@JsonProperty("status")
	private int unionStatus;


	public int getUnionId() {
		return unionId;
	}
	public void setUnionId(int unionId) {
		this.unionId = unionId;
	}
	public String getUnionName() {
		return unionName;
	}
	public void setUnionName(String unionName) {
		this.unionName = unionName;
	}
	public String getUnionAlias() {
		return unionAlias;
	}
	public void setUnionAlias(String unionAlias) {
		this.unionAlias = unionAlias;
	}
	public String getUnionIcon() {
		return unionIcon;
	}
	public void setUnionIcon(String unionIcon) {
		this.unionIcon = unionIcon;
	}
	public String getUnionIntro() {
		return unionIntro;
	}
	public void setUnionIntro(String unionIntro) {
		this.unionIntro = unionIntro;
	}
	public int getMaxTask() {
		return maxTask;
	}
	public void setMaxTask(int maxTask) {
		this.maxTask = maxTask;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public int getUnionStatus() {
		return unionStatus;
	}
	public void setUnionStatus(int unionStatus) {
		this.unionStatus = unionStatus;
	}
}
