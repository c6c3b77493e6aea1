/*
 * Gives a nearby point only what a map marker needs: id, name and string coordinates.
 */
package com.pelratix.qixian.bean;

/**
 * 周边点（POI）
 */
public class ComPoiBean {

	private String id;
	private String name;
	private String latitude;
	private String longitude;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
