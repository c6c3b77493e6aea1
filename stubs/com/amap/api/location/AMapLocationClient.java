/*
 * Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient). There is no
 * positioning here: the device's position is a setting, the System properties "qixian.lat" and
 * "qixian.lon" (decimal degrees), by default the centre of Qixian county (37.3580, 112.3355),
 * district "祁县". startLocation delivers it to the listener through the main Looper, once if the
 * option says so, else every 2000 ms (the SDK's default interval) until onDestroy.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private AMapLocationListener mListener;
	private AMapLocationClientOption mOption = new AMapLocationClientOption();

	private Runnable mLocate = new Runnable() {
		@Override
		public void run() {
			if (mListener != null) {
				double lat = Double.parseDouble(System.getProperty("qixian.lat", "37.3580"));
				double lon = Double.parseDouble(System.getProperty("qixian.lon", "112.3355"));
				mListener.onLocationChanged(new AMapLocation(lat, lon, "祁县", "山西省晋中市祁县"));
			}
			if (!mOption.isOnceLocation()) {
				mHandler.postDelayed(this, 2000);
			}
		}
	};

	/**
	 * The context is ignored here; the SDK's client uses it to reach its location service.
	 */
	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		mListener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		mOption = option;
	}

	public void startLocation() {
		mHandler.removeCallbacks(mLocate);
		mHandler.post(mLocate);
	}

	/** 停止定位并放开监听 */
	public void onDestroy() {
		mHandler.removeCallbacks(mLocate);
		mListener = null;
	}
}
