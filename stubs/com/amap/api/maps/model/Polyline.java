/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.Polyline): a line AMap holds (not
 * drawn).
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
	private PolylineOptions options;

	public Polyline(PolylineOptions options) {
		this.options = options;
	}

	public List<LatLng> getPoints() {
		return options.getPoints();
	}
}
