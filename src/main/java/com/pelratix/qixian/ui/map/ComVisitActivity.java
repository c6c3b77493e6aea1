/*
 * Shows one place on an AMap view with its name, its distance from the last known location and an
 * image, and links on to driving navigation. onCreate reads the place from the extras and builds
 * mLatLng. It then creates the map, and every activity lifecycle call is forwarded to the MapView.
 * The labels and the distance are filled in at once, while the marker and the camera wait for
 * onMapLoaded.
 */
package com.pelratix.qixian.ui.map;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.toolbox.NetworkImageView;
import com.pelratix.qixian.R;
import com.pelratix.qixian.ui.activity.ApplicationData;
import com.pelratix.qixian.ui.activity.BaseActivity;
import com.pelratix.utils.AMapUtil;
import com.pelratix.utils.LocationTools;
import com.pelratix.utils.Tools;

/**
 * 商家/美食位置 地图页面：地图上标出一个地点，底部显示名称、距离和图片，“去这里”进入导航
 * extras: spot_bundle_id, spot_bundle_name, spot_bundle_lant, spot_bundle_long, spot_bundle_img_url(可无)
 */
public class ComVisitActivity extends BaseActivity implements AMap.OnMapLoadedListener {

	private MapView mapView;
	private AMap aMap;

	private TextView mTv_Title;
	private ImageView mImg_Back;
	private ImageView mImg_ZoomIn;
	private ImageView mImg_ZoomOut;
	private TextView mTv_Spot_Name;
	private TextView mTv_Spot_Km;
	private NetworkImageView mImg_Icon;
	private LinearLayout mLiner_Go;

	private String mStr_SpotName, mStr_SpotLati, mStr_SpotLong, mStr_SpotUrl;
	private LatLng mLatLng;

	LocationTools tools = LocationTools.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comvisit_route_map);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mStr_SpotName = bundle.getString("spot_bundle_name");
			mStr_SpotLati = bundle.getString("spot_bundle_lant");
			mStr_SpotLong = bundle.getString("spot_bundle_long");
			mStr_SpotUrl = bundle.getString("spot_bundle_img_url");
		}
		// mLatLng is built once here and reused by initData and onMapLoaded, so both coordinate
		// extras must be numeric strings.
		mLatLng = new LatLng(Double.parseDouble(mStr_SpotLati), Double.parseDouble(mStr_SpotLong));
		mapView = (MapView) findViewById(R.id.guid_map);
		// 地图生命周期管理
		mapView.onCreate(savedInstanceState);
		// The map is taken only after mapView.onCreate, the order the MapView lifecycle expects.
		aMap = mapView.getMap();
		aMap.setOnMapLoadedListener(this);
		// The SDK's zoom buttons are turned off; the layout's own zoom images drive zoomIn and
		// zoomOut in onClick.
		aMap.getUiSettings().setZoomControlsEnabled(false);
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		mTv_Title = (TextView) findViewById(R.id.pubtle_txt_name);
		mImg_Back = (ImageView) findViewById(R.id.pubtle_img_back);
		mImg_ZoomIn = (ImageView) findViewById(R.id.guid_img_zoom_in);
		mImg_ZoomOut = (ImageView) findViewById(R.id.guid_img_zoom_out);
		mTv_Spot_Name = (TextView) findViewById(R.id.guid_spot_name);
		mTv_Spot_Km = (TextView) findViewById(R.id.guid_spot_km);
		mImg_Icon = (NetworkImageView) findViewById(R.id.guide_img);
		mLiner_Go = (LinearLayout) findViewById(R.id.guide_lin_go);
	}

	@Override
	protected void initData() {
		mTv_Title.setText(mStr_SpotName);
		mTv_Spot_Name.setText(mStr_SpotName);
		// 未定位时没有距离
		if (!Tools.isEmpty(tools.getLatitude()) && !Tools.isEmpty(tools.getLongitude())) {
			LatLng latStart = new LatLng(Double.parseDouble(tools.getLatitude()), Double.parseDouble(tools.getLongitude()));
			// getDistance gives meters, which are divided by 1000 for km; for example 2345 m
			// becomes 2.345 before formatting to one decimal.
			float meters = AMapUtil.getDistance(latStart, mLatLng);
			mTv_Spot_Km.setText("距离:" + Tools.formatFloat1(meters / 1000) + "km");
		} else {
			mTv_Spot_Km.setText("定位失败");
		}
		ApplicationData.m_GlobalContext.setImageView(mImg_Icon, mStr_SpotUrl);
	}

	@Override
	protected void registerListener() {
		mImg_Back.setOnClickListener(this);
		mImg_ZoomIn.setOnClickListener(this);
		mImg_ZoomOut.setOnClickListener(this);
		mLiner_Go.setOnClickListener(this);
	}

	@Override
	public void onMapLoaded() {
		// The marker is added only once the map has loaded, so the camera move below acts on a
		// ready map; zoom level 15 centres on the place.
		aMap.addMarker(new MarkerOptions().position(mLatLng).title(mStr_SpotName)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_map_point)));
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 15));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guid_img_zoom_in:
			aMap.moveCamera(CameraUpdateFactory.zoomIn());
			break;
		case R.id.guid_img_zoom_out:
			aMap.moveCamera(CameraUpdateFactory.zoomOut());
			break;
		case R.id.guide_lin_go:// 去这里：驾车导航
			Bundle bundle = new Bundle();
			// The end point is passed as the original extra strings, not the parsed LatLng, and no
			// start point is sent.
			bundle.putString("native_spot_type", "1");
			bundle.putString("native_spot_end_lant", mStr_SpotLati);
			bundle.putString("native_spot_end_long", mStr_SpotLong);
			goToActivity(NaviGpsActivity.class, bundle);
			break;
		case R.id.pubtle_img_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each lifecycle callback is forwarded so the MapView pauses, resumes, saves state and is
		// released together with the activity.
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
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
