/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.AMapNaviViewOptions): the look of
 * AMapNaviView. The stand-in view draws nothing, so the options are accepted and ignored.
 */
package com.amap.api.navi;

public class AMapNaviViewOptions {

	public void setSettingMenuEnabled(boolean enabled) {
	}

	public void setReCalculateRouteForYaw(boolean enabled) {
	}

	public void setReCalculateRouteForTrafficJam(boolean enabled) {
	}

	public void setTrafficInfoUpdateEnabled(boolean enabled) {
	}

	public void setCameraInfoUpdateEnabled(boolean enabled) {
	}

	public void setScreenAlwaysBright(boolean enabled) {
	}

	public void setMonitorCameraEnabled(boolean enabled) {
	}

	public void setLeaderLineEnabled(int color) {
	}
}
