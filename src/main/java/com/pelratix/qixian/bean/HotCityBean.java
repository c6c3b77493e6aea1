/*
 * Records the city a user picked: its id, name, coordinates, and its province, city and county,
 * all writable through setters.
 */
package com.pelratix.qixian.bean;

import java.io.Serializable;

/**
 * 选中的城市（存缓存、历史记录，用 Bundle 传递）
 */
public class HotCityBean implements Serializable {

	/**
	 * Kept fixed so cached copies still deserialize after a rebuild; changing this value, or the
	 * fields incompatibly, can make older stored entries unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String lon;
	private String lat;
	private String province;
	private String city;
	private String county;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}
}
