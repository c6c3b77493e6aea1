/*
 * Describes a single city record with id, name, sort key, coordinates and position, each set and
 * read through plain accessors.
 */
package com.pelratix.qixian.bean;

/**
 * 城市（本地 area.db 的一行）
 */
public class CityBean {

	private String id;
	private String areaname;
	private String sortKey;
	/**
	 * Longitude and latitude stay as strings, so any map or distance code has to parse them and
	 * deal with a null or non-numeric value itself.
	 */
	private String lng;
	private String lat;
	private String position; // 上级各级 id

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
