/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.UiSettings): the map's own controls. The
 * stand-in map draws no controls, so the settings are accepted and ignored.
 */
package com.amap.api.maps;

public final class UiSettings {

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setScaleControlsEnabled(boolean enabled) {
	}
}
