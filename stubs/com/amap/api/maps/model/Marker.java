/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.Marker): a marker AMap holds, with the
 * title, snippet and position of its options and whether its info window is shown (no window is
 * drawn).
 */
package com.amap.api.maps.model;

public final class Marker {
	private MarkerOptions options;
	private boolean infoWindowShown;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public String getTitle() {
		return options.getTitle();
	}

	public String getSnippet() {
		return options.getSnippet();
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
