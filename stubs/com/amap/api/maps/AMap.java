/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.AMap): the map of a MapView, with no tiles,
 * renderer or AMap servers. It keeps what the code sets (markers, polylines, camera, listeners)
 * and answers from it: the camera starts at the SDK's default (39.90923, 116.397428, zoom 10),
 * moveCamera applies a CameraUpdate (zoom held within 3..19) and then reports onCameraChange and
 * onCameraChangeFinish through the main Looper; addMarkers(.., true) moves the camera to fit the
 * markers; getProjection maps coordinates linearly around the camera (see Projection). The map is
 * loaded (onMapLoaded) once MapView.onCreate has run and the main Looper turns. Nothing reacts to
 * touches.
 */
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
	private static final float MIN_ZOOM = 3;
	private static final float MAX_ZOOM = 19;

	private MapView mMapView;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private UiSettings mUiSettings = new UiSettings();
	private CameraPosition mCamera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
	private List<Marker> mMarkers = new ArrayList<Marker>();
	private List<Polyline> mPolylines = new ArrayList<Polyline>();
	private OnMapLoadedListener mMapLoadedListener;
	private OnMarkerClickListener mMarkerClickListener;
	private OnMapClickListener mMapClickListener;
	private OnCameraChangeListener mCameraChangeListener;
	private InfoWindowAdapter mInfoWindowAdapter;

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface CancelableCallback {
	}

	AMap(MapView mapView) {
		mMapView = mapView;
	}

	/** MapView.onCreate：地图加载完成 */
	void load() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mMapLoadedListener != null) {
					mMapLoadedListener.onMapLoaded();
				}
			}
		});
	}

	/** MapView.onDestroy：不再回调 */
	void destroy() {
		mHandler.removeCallbacksAndMessages(null);
	}

	int getWidth() {
		return mMapView.getWidth();
	}

	int getHeight() {
		return mMapView.getHeight();
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mMapLoadedListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mMapClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		mCameraChangeListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		mInfoWindowAdapter = adapter;
	}

	/** 替身不画定位点 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	/** 替身不画楼块 */
	public void showBuildings(boolean enabled) {
	}

	public void moveCamera(CameraUpdate update) {
		CameraPosition position = update.apply(mCamera, getWidth(), getHeight());
		mCamera = new CameraPosition(position.target,
				Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom)));
		final CameraPosition moved = mCamera;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCameraChangeListener != null) {
					mCameraChangeListener.onCameraChange(moved);
					mCameraChangeListener.onCameraChangeFinish(moved);
				}
			}
		});
	}

	public CameraPosition getCameraPosition() {
		return mCamera;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	/** 当前镜头下每像素代表的米数 */
	public float getScalePerPixel() {
		double metresPerDegree = Math.PI * 6378137 / 180
				* Math.cos(Math.toRadians(mCamera.target.latitude));
		return (float) (metresPerDegree / Projection.pixelsPerDegree(mCamera.zoom));
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		mMarkers.add(marker);
		return marker;
	}

	public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
		ArrayList<Marker> markers = new ArrayList<Marker>();
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (MarkerOptions option : options) {
			markers.add(addMarker(option));
			builder.include(option.getPosition());
		}
		if (moveToCenter && options.size() > 0) {
			moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0));
		}
		return markers;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		mPolylines.add(polyline);
		return polyline;
	}

	/** 地图上现有的全部标注 */
	public List<Marker> getMapScreenMarkers() {
		// Returns every marker added since the last clear, wherever it lies, unlike the SDK's
		// getMapScreenMarkers, which returns only the markers inside the visible area of the map.
		return new ArrayList<Marker>(mMarkers);
	}

	/** 清除标注和线 */
	public void clear() {
		mMarkers.clear();
		mPolylines.clear();
	}
}
