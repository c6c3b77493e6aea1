/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.AMapNaviView): a plain FrameLayout that
 * draws no navigation (the SDK's view needs native libraries and a renderer). It takes the
 * activity's lifecycle, options and listener, and reports nothing.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AMapNaviView extends FrameLayout {

	public AMapNaviView(Context context) {
		super(context);
	}

	public AMapNaviView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}

	public void setViewOptions(AMapNaviViewOptions options) {
	}

	public void setAMapNaviViewListener(AMapNaviViewListener listener) {
	}
}
