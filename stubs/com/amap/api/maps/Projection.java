/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.Projection): turns coordinates into points
 * on the map view and back, linearly around the camera: the camera's target is the view's
 * centre, a degree of longitude is 256 * 2^zoom / 360 pixels, and a degree of latitude that
 * divided by the cosine of the target's latitude (the Mercator scale there).
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
	private AMap mMap;

	Projection(AMap map) {
		mMap = map;
	}

	static double pixelsPerDegree(float zoom) {
		return 256 * Math.pow(2, zoom) / 360;
	}

	public Point toScreenLocation(LatLng latLng) {
		CameraPosition camera = mMap.getCameraPosition();
		double scale = pixelsPerDegree(camera.zoom);
		double cos = Math.cos(Math.toRadians(camera.target.latitude));
		double x = mMap.getWidth() / 2.0 + (latLng.longitude - camera.target.longitude) * scale;
		double y = mMap.getHeight() / 2.0 - (latLng.latitude - camera.target.latitude) * scale / cos;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	public LatLng fromScreenLocation(Point point) {
		CameraPosition camera = mMap.getCameraPosition();
		double scale = pixelsPerDegree(camera.zoom);
		double cos = Math.cos(Math.toRadians(camera.target.latitude));
		double lon = camera.target.longitude + (point.x - mMap.getWidth() / 2.0) / scale;
		double lat = camera.target.latitude - (point.y - mMap.getHeight() / 2.0) * cos / scale;
		return new LatLng(lat, lon);
	}
}
