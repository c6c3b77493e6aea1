/*
 * Stand-in for the AMap search SDK (com.amap.api.services.route.RouteSearch), walking routes only,
 * with no AMap servers: calculateWalkRouteAsyn answers, through the main Looper, a route of one
 * step that goes straight from the start to the end, its distance the great-circle distance and
 * its duration that distance at 5 km/h, with code 1000 (success) to onWalkRouteSearched.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
	public static final int WalkDefault = 0;

	private Handler mHandler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener mListener;

	public interface OnRouteSearchListener {
		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}

	public static class FromAndTo {
		private LatLonPoint from;
		private LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}

		public LatLonPoint getFrom() {
			return from;
		}

		public LatLonPoint getTo() {
			return to;
		}
	}

	public static class WalkRouteQuery {
		private FromAndTo fromAndTo;

		/**
		 * The mode is dropped here, while the SDK's query keeps it and plans the route by it; the
		 * answer here is the same straight line whatever mode is passed.
		 */
		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}
	}

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		mListener = listener;
	}

	public void calculateWalkRouteAsyn(WalkRouteQuery query) {
		final LatLonPoint from = query.getFromAndTo().getFrom();
		final LatLonPoint to = query.getFromAndTo().getTo();
		WalkStep step = new WalkStep();
		List<LatLonPoint> line = new ArrayList<LatLonPoint>();
		line.add(from);
		line.add(to);
		step.setPolyline(line);
		List<WalkStep> steps = new ArrayList<WalkStep>();
		steps.add(step);
		WalkPath path = new WalkPath();
		path.setSteps(steps);
		float distance = distance(from, to);
		path.setDistance(distance);
		path.setDuration((long) (distance / (5000f / 3600f)));
		List<WalkPath> paths = new ArrayList<WalkPath>();
		paths.add(path);
		final WalkRouteResult result = new WalkRouteResult(from, to, paths);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onWalkRouteSearched(result, 1000);
				}
			}
		});
	}

	/** 两点间大圆距离（米） */
	private static float distance(LatLonPoint from, LatLonPoint to) {
		double lat1 = Math.toRadians(from.getLatitude());
		double lat2 = Math.toRadians(to.getLatitude());
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return (float) (2 * 6378137.0 * Math.asin(Math.sqrt(a)));
	}
}
