/*
 * Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClientOption): the
 * options of an AMapLocationClient. Only "once" changes what the stand-in does (otherwise it
 * reports every 2000 ms, the SDK's default interval); the other settings are accepted and ignored.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

	/**
	 * Only Hight_Accuracy exists here; the SDK's enum also has Battery_Saving and Device_Sensors.
	 */
	public enum AMapLocationMode {
		Hight_Accuracy
	}

	private boolean onceLocation = false;

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}

	public AMapLocationClientOption setNeedAddress(boolean needAddress) {
		return this;
	}

	public AMapLocationClientOption setOnceLocation(boolean once) {
		this.onceLocation = once;
		return this;
	}

	public void setWifiActiveScan(boolean wifiActiveScan) {
	}

	public void setMockEnable(boolean mockEnable) {
	}

	boolean isOnceLocation() {
		return onceLocation;
	}
}
