/*
 * Draws a walking route on an AMap: the constructor converts the start and end points to map
 * coordinates and stores them with the map in fields inherited from RouteOverlay. addToMap then
 * adds one polyline per WalkStep, followed by the start and end markers. Nothing is drawn until
 * addToMap is called.
 */
package com.pelratix.qixian.ui.map;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.pelratix.utils.AMapUtil;

import java.util.List;

/**
 * 步行路线图层类。
 */
public class WalkRouteOverlay extends RouteOverlay {
	private WalkPath m_WalkPath;

	/**
	 * 通过此构造函数创建步行路线图层。
	 * @param context 当前activity。
	 * @param amap 地图对象。
	 * @param walkPath 步行路线。
	 * @param start 起点。
	 * @param end 终点。
	 */
	public WalkRouteOverlay(Context context, AMap amap, WalkPath walkPath,
			LatLonPoint start, LatLonPoint end) {
		super(context);
		this.m_WalkPath = walkPath;
		this.m_StartPoint = AMapUtil.convertToLatLng(start);
		this.m_EndPoint = AMapUtil.convertToLatLng(end);
		this.m_AMap = amap;
	}

	/**
	 * 添加步行路线添加到地图中。
	 */
	public void addToMap() {
		// Any exception, such as a null path or step list, ends drawing silently; polylines
		// already added stay on the map.
		try {
			List<WalkStep> walkSteps = m_WalkPath.getSteps();

			for (int i = 0; i < walkSteps.size(); i++) {
				addWalkLineSteps(walkSteps.get(i));
			}
			addStartAndEndMarker();
		} catch (Exception e) {
		}
	}

	/**
	 * 添加每段步行路线。
	 * @param walkLine 每段步行路线。
	 */
	private void addWalkLineSteps(WalkStep walkLine) {
		addWalkLineSteps(walkLine.getPolyline());
	}

	/**
	 * 添加步行路线。
	 * @param listPoints 路线的节点。
	 */
	private void addWalkLineSteps(List<LatLonPoint> listPoints) {
		// A step with no points adds no polyline; every other step gets its own line in the walk
		// colour.
		if (listPoints.size() < 1) {
			// 如果线路中的节点小于1，则不添加
			return;
		}
		PolylineOptions polylineOptions = new PolylineOptions();
		polylineOptions.addAll(AMapUtil.convertArrList(listPoints)).color(
				getWalkColor());
		addPolyLine(polylineOptions);
	}
}
