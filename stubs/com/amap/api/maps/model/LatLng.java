/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.LatLng): a latitude/longitude pair
 * in degrees.
 */
package com.amap.api.maps.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	/**
	 * Stores both values exactly as given, while the SDK's LatLng holds latitude within -90..90
	 * and wraps longitude into -180..180; a longitude of 190 stays 190 here instead of becoming
	 * -170.
	 */
	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof LatLng)) {
			return false;
		}
		LatLng other = (LatLng) o;
		return latitude == other.latitude && longitude == other.longitude;
	}

	@Override
	public int hashCode() {
		return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
	}
}
