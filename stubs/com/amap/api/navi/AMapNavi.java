/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.AMapNavi), with no route engine and no
 * turn-by-turn guidance. A route calculation takes the start (or the current position) and the
 * end and always succeeds: it reports onCalculateRouteSuccess to the listeners, the route being
 * the straight line between the points (nothing reads it). startNavi reports onStartNavi and then
 * onArriveDestination(). Callbacks go through the main Looper. destroy drops the listeners and
 * the instance.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
	private static AMapNavi instance;

	private Handler mHandler = new Handler(Looper.getMainLooper());
	private List<AMapNaviListener> mListeners = new ArrayList<AMapNaviListener>();

	private AMapNavi() {
	}

	/**
	 * The context is ignored here, though the SDK builds its navigation engine from it; the same
	 * instance comes back until destroy clears it, after which the next call makes a fresh one
	 * with no listeners.
	 */
	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) {
			instance = new AMapNavi();
		}
		return instance;
	}

	public void addAMapNaviListener(AMapNaviListener listener) {
		mListeners.add(listener);
	}

	public boolean calculateDriveRoute(List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
		return calculated();
	}

	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
			List<NaviLatLng> wayPoints, int strategy) {
		return calculated();
	}

	public boolean calculateWalkRoute(NaviLatLng to) {
		return calculated();
	}

	public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
		return calculated();
	}

	private boolean calculated() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(mListeners)) {
					listener.onCalculateRouteSuccess();
				}
			}
		});
		return true;
	}

	public boolean startNavi(final int type) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(mListeners)) {
					listener.onStartNavi(type);
				}
				for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(mListeners)) {
					listener.onArriveDestination();
				}
			}
		});
		return true;
	}

	public void destroy() {
		mHandler.removeCallbacksAndMessages(null);
		mListeners.clear();
		synchronized (AMapNavi.class) {
			instance = null;
		}
	}
}
