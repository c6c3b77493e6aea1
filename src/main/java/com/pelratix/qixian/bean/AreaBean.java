/*
 * Holds one region record: its id, display name and the id of the record above it, each filled
 * through its own setter.
 */
package com.pelratix.qixian.bean;

/**
 * 省市县（本地 area.db 的一行）
 */
public class AreaBean {

	private String provincesId;
	private String provincesName;
	private String parentid;

	public String getProvincesId() {
		return provincesId;
	}

	public void setProvincesId(String provincesId) {
		this.provincesId = provincesId;
	}

	public String getProvincesName() {
		return provincesName;
	}

	public void setProvincesName(String provincesName) {
		this.provincesName = provincesName;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}
}
