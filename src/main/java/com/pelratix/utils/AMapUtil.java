/*
 * Coordinate helpers for AMap. One computes the great-circle distance between two LatLng points.
 * The others convert the search SDK's LatLonPoint to the map SDK's LatLng, one at a time or as a
 * list.
 */
package com.pelratix.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图坐标工具
 */
public class AMapUtil {

	/** 地球半径（米） */
	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * 两点间直线距离（米），计算失败返回 -1
	 */
	public static float getDistance(LatLng start, LatLng end) {
		try {
			double lat1 = Math.toRadians(start.latitude);
			double lat2 = Math.toRadians(end.latitude);
			double dLat = lat2 - lat1;
			double dLon = Math.toRadians(end.longitude - start.longitude);
			// Haversine formula: a is the squared half-chord, and the distance is
			// 2R·asin(sqrt(a)). Example: two equator points 0.001 degrees of longitude apart give
			// about 111 m.
			double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
					+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
			return (float) (2 * EARTH_RADIUS * Math.asin(Math.sqrt(a)));
		} catch (Exception e) {
			e.printStackTrace();
			// -1 marks a failure, such as a null point; callers must check for it before using the
			// distance.
			return -1;
		}
	}

	/**
	 * LatLonPoint 转 LatLng
	 */
	public static LatLng convertToLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}

	public static ArrayList<LatLng> convertArrList(List<LatLonPoint> points) {
		ArrayList<LatLng> list = new ArrayList<LatLng>();
		// A null list throws; an empty list gives an empty result in the same order.
		for (LatLonPoint point : points) {
			list.add(convertToLatLng(point));
		}
		return list;
	}
}
