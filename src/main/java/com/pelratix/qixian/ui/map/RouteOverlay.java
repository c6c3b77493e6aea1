/*
 * Holds the state shared by route overlays and draws the end markers and route lines. m_AMap,
 * m_StartPoint and m_EndPoint are never set here, so a subclass must assign them before calling
 * any helper.
 */
package com.pelratix.qixian.ui.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.pelratix.qixian.R;

/**
 * 路线图层基类：起点、终点标注和路线折线
 */
public class RouteOverlay {
	protected Context m_Context;
	protected LatLng m_StartPoint;
	protected LatLng m_EndPoint;
	protected AMap m_AMap;

	public RouteOverlay(Context context) {
		m_Context = context;
	}

	/**
	 * 添加起点、终点标注
	 */
	protected void addStartAndEndMarker() {
		// Every call adds two new markers and removes none, so calling it again draws duplicates.
		m_AMap.addMarker(new MarkerOptions().position(m_StartPoint).title("起点")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.dir_start)));
		m_AMap.addMarker(new MarkerOptions().position(m_EndPoint).title("终点")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.dir_end)));
	}

	/**
	 * 步行路线的颜色
	 */
	protected int getWalkColor() {
		return Color.parseColor("#6db74d");
	}

	/**
	 * 把一段路线画到地图上
	 */
	protected void addPolyLine(PolylineOptions options) {
		// Lines are only ever added; removing them is left to clearing the map, as
		// GuideVisitRouteActivity does before each draw.
		m_AMap.addPolyline(options);
	}
}
