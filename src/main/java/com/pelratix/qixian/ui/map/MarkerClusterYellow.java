/*
 * Merges map markers that lie close together on screen into one marker. The constructor fixes the
 * group's square from the first marker's screen point. A caller tests other markers against
 * getBounds, adds them with addMarker, and then calls setpositionAndIcon to build the final
 * options that getOptions returns. Until that call, getOptions returns the first marker unchanged.
 */
package com.pelratix.qixian.ui.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * 标注聚合：以第一个标注在屏幕上的位置为中心、边长 2 * gridSize 像素的方格为范围，
 * 范围内的标注归成一组。只有一个标注时就用它自己；多个时放在各点的中心，
 * 图标显示个数，snippet 是逗号连接的名称（信息窗按逗号拆成列表）。
 */
public class MarkerClusterYellow {
	private Context mContext;
	private LatLngBounds mBounds;
	private MarkerOptions mOptions;
	private ArrayList<MarkerOptions> mIncludeMarkers = new ArrayList<MarkerOptions>();

	public MarkerClusterYellow(Context context, MarkerOptions firstMarker, Projection projection, int gridSize) {
		mContext = context;
		Point point = projection.toScreenLocation(firstMarker.getPosition());
		// Screen y grows downward, so the southwest corner takes +gridSize on y and the northeast
		// corner -gridSize; for example, point (100,200) with gridSize 50 gives corners (50,250)
		// and (150,150).
		Point southwestPoint = new Point(point.x - gridSize, point.y + gridSize);
		Point northeastPoint = new Point(point.x + gridSize, point.y - gridSize);
		// The bounds come from the projection at construction time, so a later zoom does not
		// change them.
		mBounds = new LatLngBounds(projection.fromScreenLocation(southwestPoint),
				projection.fromScreenLocation(northeastPoint));
		mOptions = firstMarker;
		mIncludeMarkers.add(firstMarker);
	}

	public LatLngBounds getBounds() {
		return mBounds;
	}

	public void addMarker(MarkerOptions markerOptions) {
		mIncludeMarkers.add(markerOptions);
	}

	public MarkerOptions getOptions() {
		return mOptions;
	}

	/**
	 * 生成这一组的标注
	 * 
	 * @param color 聚合图标的底色，如 "yellow"
	 */
	public void setpositionAndIcon(String color) {
		int size = mIncludeMarkers.size();
		// A lone marker keeps its own options, title and icon, and gets no count badge.
		if (size == 1) {
			mOptions = mIncludeMarkers.get(0);
			return;
		}
		// The position is the plain mean of latitudes and longitudes; for example, (30,120) and
		// (32,122) give (31,121).
		double lat = 0;
		double lng = 0;
		StringBuilder names = new StringBuilder();
		for (MarkerOptions options : mIncludeMarkers) {
			lat += options.getPosition().latitude;
			lng += options.getPosition().longitude;
			if (names.length() > 0) {
				names.append(",");
			}
			names.append(options.getTitle());
		}
		TextView view = new TextView(mContext);
		view.setText(String.valueOf(size));
		view.setTextColor(Color.BLACK);
		view.setGravity(Gravity.CENTER);
		view.setPadding(20, 10, 20, 10);
		// color must be a name or hex value that Color.parseColor accepts, otherwise it throws
		// IllegalArgumentException.
		view.setBackgroundColor(Color.parseColor(color));
		// Anchor 0.5,0.5 centres the count box on the position; no title is set, so the names
		// travel only in the snippet.
		mOptions = new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng(lat / size, lng / size))
				.snippet(names.toString()).icon(BitmapDescriptorFactory.fromView(view));
	}
}
