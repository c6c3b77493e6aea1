/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.AMapNaviViewListener): the callbacks of
 * AMapNaviView's buttons, exactly those NaviGpsActivity implements. The stand-in view has no
 * buttons, so it reports none.
 */
package com.amap.api.navi;

public interface AMapNaviViewListener {
	void onNaviSetting();

	void onNaviCancel();

	boolean onNaviBackClick();

	void onNaviMapMode(int isLock);

	void onNaviTurnClick();

	void onNextRoadClick();

	void onScanViewButtonClick();

	void onLockMap(boolean isLock);

	void onNaviViewLoaded();
}
