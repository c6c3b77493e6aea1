/*
 * Process-wide holder of the latest position, written by the location service and read anywhere
 * through getInstance. Coordinates are kept as the strings passed in, and each setLocation
 * replaces all three fields together.
 */
package com.pelratix.utils;

/**
 * 当前位置（由定位服务写入），未定位时各值为 null
 */
public class LocationTools {

	private static LocationTools instance;

	private String latitude;
	private String longitude;
	private String address;

	private LocationTools() {
	}

	public static synchronized LocationTools getInstance() {
		if (instance == null) {
			instance = new LocationTools();
		}
		return instance;
	}

	/**
	 * 定位服务每次定位成功后调用
	 */
	public void setLocation(String latitude, String longitude, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getAddress() {
		return address;
	}
}
