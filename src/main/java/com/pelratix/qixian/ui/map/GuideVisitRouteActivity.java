/*
 * Plans a walking route from the current location to a place given in the extras, draws it, and
 * offers walking navigation. onCreate sets up the MapView and then calls initData, which needs a
 * known location for the start point; without one it shows a failure toast and no search starts.
 * searchRoute shows the progress dialog and starts the asynchronous AMap walk search.
 * onWalkRouteSearched hides the dialog, draws the first path through WalkRouteOverlay, fits both
 * ends into view, and fills in the distance and time.
 */
package com.pelratix.qixian.ui.map;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.pelratix.qixian.R;
import com.pelratix.qixian.ui.activity.BaseActivity;
import com.pelratix.utils.AMapUtil;
import com.pelratix.utils.LocationTools;
import com.pelratix.utils.Tools;

/**
 * 路线 页面：从当前位置步行到所选地点的路线，可开始导航
 */
public class GuideVisitRouteActivity extends BaseActivity implements
		RouteSearch.OnRouteSearchListener {

	private MapView mapView;
	private AMap aMap;

	private TextView mTv_Title;
	private ImageView mImg_Back;
	private TextView mTv_Km, mTv_Hour, mTv_Native;

	// 终点
	private String mStr_Name, mStr_Lant, mStr_Long;
	private LatLonPoint mStartPoint, mEndPoint;
	private RouteSearch mRouteSearch;

	LocationTools tools = LocationTools.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidevisit_route_map);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mStr_Name = bundle.getString("spot_bundle_name");
			mStr_Lant = bundle.getString("spot_bundle_lant");
			mStr_Long = bundle.getString("spot_bundle_long");
		}
		mapView = (MapView) findViewById(R.id.guid_route_map);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		initView();
		registerListener();
		initData();
	}

	@Override
	protected void initView() {
		mTv_Title = (TextView) findViewById(R.id.pubtle_txt_name);
		mImg_Back = (ImageView) findViewById(R.id.pubtle_img_back);
		mTv_Km = (TextView) findViewById(R.id.route_walk_km);
		mTv_Hour = (TextView) findViewById(R.id.route_walk_hour);
		mTv_Native = (TextView) findViewById(R.id.route_walk_native);
	}

	@Override
	protected void registerListener() {
		mImg_Back.setOnClickListener(this);
		mTv_Native.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mTv_Title.setText(mStr_Name);
		// 起点是定位服务写入的当前位置；尚未定位时无从规划
		if (Tools.isEmpty(tools.getLatitude()) || Tools.isEmpty(tools.getLongitude())) {
			Tools.showToast("路线规划失败", false);
			return;
		}
		// Both points are set before searchRoute, which reads them, and again later for the camera
		// bounds.
		mStartPoint = new LatLonPoint(Double.parseDouble(tools.getLatitude()),
				Double.parseDouble(tools.getLongitude()));
		mEndPoint = new LatLonPoint(Double.parseDouble(mStr_Lant),
				Double.parseDouble(mStr_Long));
		searchRoute();
	}

	/**
	 * 步行路线搜索
	 */
	private void searchRoute() {
		showDialog();
		mRouteSearch = new RouteSearch(this);
		// The listener is set before the async query is started, so the result reaches
		// onWalkRouteSearched.
		mRouteSearch.setRouteSearchListener(this);
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
		mRouteSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo,
				RouteSearch.WalkDefault));
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		// The dialog is hidden for every result code, so a failed search never leaves it showing.
		hideDialog();
		// Only rCode 1000 counts as success; only then is a path read, and only the first returned
		// path is drawn.
		if (rCode == 1000) {
			WalkPath walkPath = result.getPaths().get(0);
			// Clearing first removes any earlier route and markers before the new overlay is
			// added.
			aMap.clear();
			WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this, aMap, walkPath,
					result.getStartPos(), result.getTargetPos());
			walkRouteOverlay.addToMap();
			// 镜头显示整条路线
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder()
					.include(AMapUtil.convertToLatLng(mStartPoint))
					.include(AMapUtil.convertToLatLng(mEndPoint)).build(), 50));
			// Distance comes in meters, so 1500 shows as 1.5 km. Duration comes in seconds and
			// integer division drops the remainder, so 750 s shows as 12 minutes.
			mTv_Km.setText("距离:" + Tools.formatFloat1(walkPath.getDistance() / 1000) + "km");
			mTv_Hour.setText("步行约" + (walkPath.getDuration() / 60) + "分钟");
		} else {
			Tools.showToast("路线规划失败", false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pubtle_img_back:
			finish();
			break;
		case R.id.route_walk_native:
			// 步行导航
			Bundle bundle = new Bundle();
			// "2" selects walking in NaviGpsActivity, whereas ComVisitActivity sends "1".
			bundle.putString("native_spot_type", "2");
			bundle.putString("native_spot_end_lant", mStr_Lant);
			bundle.putString("native_spot_end_long", mStr_Long);
			Tools.intentClass(this, NaviGpsActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
