/*
 * Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation): one position fix as
 * AMapLocationClient reports it. See AMapLocationClient for where the position comes from.
 */
package com.amap.api.location;

/**
 * Unlike the SDK's AMapLocation, this does not extend android.location.Location.
 */
public class AMapLocation {
	private double latitude;
	private double longitude;
	private String district;
	private String address;

	public AMapLocation(double latitude, double longitude, String district, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.district = district;
		this.address = address;
	}

	/** 0 = 定位成功（替身总是成功） */
	public int getErrorCode() {
		return 0;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}
}
