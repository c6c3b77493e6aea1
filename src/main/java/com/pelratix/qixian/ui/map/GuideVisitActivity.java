/*
 * Shows a guide map centered on a scenic area or a city, and lets the user switch between scenic
 * spots, restaurants, hotels and four POI kinds; each kind's items are fetched from the server and
 * drawn as clustered markers. onCreate works out the start camera from the intent extras or the
 * city data and wires the map, then waits. onMapLoaded moves the camera and clicks the first tab,
 * which starts the spot request. Each tab click sets markType, clears the map and all four item
 * lists, and sends one request whose reply fills one list and calls addMarksSceneryMap or
 * addMarksPoiMap. Camera moves rebuild the clusters for the current markType, and a marker tap
 * looks up the tapped item by name to fill the bottom detail bar, which leads to routing and
 * detail pages.
 */
package com.pelratix.qixian.ui.map;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.ComBaseBean;
import com.pelratix.qixian.bean.ComParentBean;
import com.pelratix.qixian.bean.ComPoiBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.ui.activity.ApplicationData;
import com.pelratix.qixian.ui.activity.BaseActivity;
import com.pelratix.qixian.ui.activity.GuideRestaurantDetailsAcitivity;
import com.pelratix.qixian.ui.activity.HotelDetailsActivity;
import com.pelratix.qixian.ui.activity.SceneSpotDetailsActivity;
import com.pelratix.qixian.ui.adapter.MyInfoWindowAdapter;
import com.pelratix.utils.AMapUtil;
import com.pelratix.utils.LocationTools;
import com.pelratix.utils.Tools;
import com.pelratix.utils.ViewSelectTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 导览观光图 页面
 * 
 */
public class GuideVisitActivity extends BaseActivity implements
                AMap.OnMapLoadedListener, AMapLocationListener,
                AMap.OnMarkerClickListener, AMap.OnMapClickListener,
                AMap.OnCameraChangeListener, AMap.InfoWindowAdapter {

        /**
         * Item lists, one per kind: spots (markType 0), restaurants (1), hotels (2) and POIs (3 to
         * 6). Every request method clears all four before sending, so data from an earlier kind
         * does not linger. onMarkerClick and onCameraChangeFinish pick the list by markType.
         */
        private List<ComBaseBean> mSpotData;
        private List<ComPoiBean> mPoiData;
        private List<ComBaseBean> mDataHotel;
        private List<ComBaseBean> mDataFood;
        // Marker 标注所在位置 景点
        public static final int MARK_ONE = 0;
        public static final int MARK_TWO = 1;
        public static final int MARK_THREE = 2;
        public static final int MARK_FOUR = 3;
        public static final int MARK_FIVE = 4;
        public static final int MARK_SIX = 5;
        public static final int MARK_SEVEN = 6;
        public static final int MARK_EIGHT = 7;

        // MAP
        private MapView mapView; 

        // 界面
        private ImageView mImg_ZoomIn;
        private ImageView mImg_ZoomOut;
        private ImageView mImg_Location;
        private LinearLayout mLinerScene;
        /**
         * mLinerPop and mLiner_Pop are both bound to R.id.gude_map_pop in initView, so they are
         * the same popup view under two names.
         */
        private LinearLayout mLinerPop;
        /**
         * Bottom detail bar. updateUi(true) shows it after a single-marker tap and a map tap hides
         * it again; it swaps places with mLinerScene, the tab bar.
         */
        private LinearLayout mLinerDetails;
        private TextView mTv_Title;
        private ImageView mImg_Back;
        private TextView mTv_More, mTv_One, mTv_Two, mTv_Three;
        private TextView mTv_list_item1, mTv_list_item2, mTv_list_item3,
                        mTv_list_item4;

        // 详情相关
        private TextView mTv_Spot_Name;
        private TextView mTv_Spot_Km;
        private NetworkImageView mImg_Icon;
        private LinearLayout mLiner_Pop;
        /**
         * Route button; its click passes the selected item's name and coordinates to
         * GuideVisitRouteActivity.
         */
        private LinearLayout mLiner_Go;
        /**
         * Details button. setInfo makes it visible and setInfoPoi makes it invisible, so only
         * spots, restaurants and hotels offer a detail page.
         */
        private LinearLayout mLiner_Details;
        /**
         * Divider, shown on each single-marker tap and hidden again by setInfoPoi.
         */
        private View mDevid;
        private int mPOpHeight = 0;

        // ---------------MAP--start

        private AMap aMap = null;
        // 声明AMapLocationClient类对象
        public AMapLocationClient mLocationClient = null;
        // 声明AMapLocationClientOption对象
        public AMapLocationClientOption mLocationOption = null;
        private UiSettings mUiSettings;// 定义一个UiSettings对象

        // 经纬度
        private String mStr_Latitude;
        /**
         * mStr_Latitude and mStr_Longitude hold the center as strings, taken from the intent
         * extras or the city data. They are parsed for the first camera and sent unparsed as lat
         * and lon in the POI, food and hotel requests.
         */
        private String mStr_Longitude;
        
        /**
         * Scenic area id from the extras. When it is non-empty the spot request filters by it;
         * otherwise the request filters by distance.
         */
        private String mStr_ScenicId;
        private String mStr_SceneName;
        /**
         * Id, name and coordinates of the item last selected by a marker tap. setInfo and
         * setInfoPoi write them, and the route and details buttons read them.
         */
        private String mStr_SpotId, mStr_SpotName, mStr_SpotLati, mStr_SpotLong, mStr_SceneUrl;
        private double mdoubLant = 35.54116628;// 定义默认中心点
        private double mdoubLong = 106.67175293;

        // 镜头
        private CameraUpdate camerUpate;
        /**
         * Current kind: 0 spots, 1 food, 2 hotel, and 3 to 6 the four POI kinds from the popup. It
         * indexes mPoiType and mImagPoi, picks the list to redraw on camera moves, and lets
         * replies for another kind be dropped. Example: the third popup item sets 5, so the
         * request sends typeId mPoiType[5] = "1" and the markers use mImagPoi[5].
         */
        private int markType = 0;// 默认从景点情类型
        // 范围

        private String mStr_PoiDistance = "2000";
        /**
         * Radius for the hotel and food requests, and for the spot request when no scenic id is
         * known; mStr_PoiDistance above is read only by getWebPoi.
         */
        private String mStr_HotelDistance = "5000";
        /**
         * Reused for every navigation and cleared before each use, so keys from an earlier screen
         * change are not carried over.
         */
        private Bundle mBundle = new Bundle();
        /**
         * Request parameters shared by all four request methods; each one clears the map and fills
         * it anew.
         */
        private Map<String, String> m_MapParams = new HashMap<String, String>();

        /**
         * Type codes sent as typeCode to getSellerList: this one by getWebHotel, mStr_TypeFood by
         * getWebfood.
         */
        private String mStr_Type = "1001";// 酒店
        private String mStr_TypeFood = "1801";// 餐饮

        // MapMark--start
        private String[] mPoiType = {"0", "5", "6", "2","4", "1", "3", "7"};

        /**
         * Marker icon per markType, read at the same index as mPoiType: 0 img_scenery, 1 img_food,
         * 2 img_hotel, 3 img_gas, and so on. mPoiType supplies the typeId that getWebPoi sends for
         * indexes 3 to 6; for example, markType 3 sends "2" and draws img_gas.
         */
        private int[] mImagPoi = { R.drawable.img_scenery, R.drawable.img_food,
                        R.drawable.img_hotel, R.drawable.img_gas, R.drawable.img_drug,
                        R.drawable.img_toilet, R.drawable.img_park, R.drawable.img_tick};
        /**
         * Set only by the spot, food and hotel tabs (MARK_ONE, MARK_SIX, MARK_SEVEN) and not by
         * the popup items. goTypeActiviTy uses it to pick the detail page when markType is not 0.
         */
        private int mMarkType = MARK_ONE;

        /**
         * Singleton holding the device coordinates as strings. Every distance label and the
         * location button read it; an empty latitude or longitude there means the position is not
         * known yet.
         */
        LocationTools tools = LocationTools.getInstance();

        /**
         * Setup order matters. The camera update is built before the map exists and applied only
         * in onMapLoaded. initView must run before initMap and registerListener use the views.
         * mapView.onCreate must receive savedInstanceState before initMap calls getMap.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_guidevisit_map);
             
                // 获取传递过来的值
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                        mStr_ScenicId = bundle.getString("spot_bundle_id");
                        // The id goes through Tools.getSubString with "." before the spot request
                        // uses it as scenicId.
                        mStr_ScenicId= Tools.getSubString(mStr_ScenicId, ".");
                        mStr_Latitude = bundle.getString("spot_bundle_lant");
                        mStr_Longitude = bundle.getString("spot_bundle_long");
                        mStr_SceneName = bundle.getString("spot_bundle_name");
                        mStr_SceneUrl = bundle.getString("spot_bundle_img_url");
                }
                // The extras are used only when both coordinates are present; otherwise control
                // goes to the city data below. Double.parseDouble throws on a null or non-numeric
                // string, so either source must hold decimal degrees.
                if (!Tools.isEmpty(mStr_Latitude) && !Tools.isEmpty(mStr_Longitude) ) {
                        LatLng latLng = new LatLng(Double.parseDouble(mStr_Latitude),Double.parseDouble(mStr_Longitude)); 
                        // Zoom level 10; the city fallback uses the same level.
                        camerUpate = CameraUpdateFactory.newLatLngZoom(latLng, 10);
        
                } else {
                	 // Without coordinates in the extras, the city data is used, for the camera and
                	 // for the POI, food and hotel requests. Element 5 is the latitude and element 4
                	 // the longitude, in LatLng's (lat, lng) order.
                	 mStr_Latitude = HttpMain.getCityMessage().get(5);
                	 mStr_Longitude = HttpMain.getCityMessage().get(4);
                	 LatLng latLng = new LatLng(Double.parseDouble(mStr_Latitude),Double.parseDouble(mStr_Longitude)); 
                     camerUpate = CameraUpdateFactory.newLatLngZoom(latLng, 10);
                }
                // 获取地图控件引用
                mapView = (MapView) findViewById(R.id.guid_map);
                // 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理 
                mapView.onCreate(savedInstanceState);
             
                 // 初始化
                initView(); // 初始化控件
                initMap();// 初始化地图
                registerListener(); // 点击事件处理
                // initData creates the item lists. The first request starts later, from
                // onMapLoaded, so the lists exist before any reply arrives.
                initData(); // 初始化数据
        }

        /**
         * 定位
         */
        private void initLocation() {
                // 初始化定位
                mLocationClient = new AMapLocationClient(this);
                // 设置定位回调监听
                mLocationClient.setLocationListener(this);
                // 初始化AMapLocationClientOption对象
                mLocationOption = new AMapLocationClientOption();
                // 设置定位模式为高精度模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // Sets up a one-shot high-accuracy fix with this activity as the listener, asking
                // for address data too. The result reaches onLocationChanged, which stores a
                // camera update around the position without moving the map.
                mLocationOption.setNeedAddress(true);
                // 获取一次定位结果：
                mLocationOption.setOnceLocation(true);
                // The fix uses no active Wi-Fi scan and no mock locations.
                mLocationOption.setWifiActiveScan(false);
                mLocationOption.setMockEnable(false);
                // 给定位客户端对象设置定位参数
                mLocationClient.setLocationOption(mLocationOption);
                // 启动定位
                mLocationClient.startLocation();
        }
        /**
         * Binds every view field that registerListener, updateUi and the info fill methods use
         * later. The location button starts invisible, and the title is made visible so initData
         * can set its text.
         */
        @Override
        protected void initView() {
                mImg_ZoomIn = (ImageView) findViewById(R.id.guid_img_zoom_in);
                mImg_ZoomOut = (ImageView) findViewById(R.id.guid_img_zoom_out);
                mImg_Location = (ImageView) findViewById(R.id.guid_img_location);
                mImg_Location.setVisibility(View.INVISIBLE);
                mLinerScene = (LinearLayout) findViewById(R.id.guid_ll_scene);
                mLinerPop = (LinearLayout) findViewById(R.id.gude_map_pop);
                mLinerDetails = (LinearLayout) findViewById(R.id.guid_ll_details);

                mTv_Title = (TextView) findViewById(R.id.pubtle_txt_name);
                mTv_Title.setVisibility(View.VISIBLE);
                mImg_Back = (ImageView) findViewById(R.id.pubtle_img_back);
                mLiner_Go = (LinearLayout) findViewById(R.id.guide_lin_go);
                mLiner_Details = (LinearLayout) findViewById(R.id.guide_lin_details);
                mDevid = findViewById(R.id.guide_lin_devid);

                mTv_Spot_Name = (TextView) findViewById(R.id.guid_spot_name);
                mTv_Spot_Km = (TextView) findViewById(R.id.guid_spot_km);
                mImg_Icon = (NetworkImageView) findViewById(R.id.guide_img);

                mTv_One = (TextView) findViewById(R.id.guid_tv_one);
                mTv_Two = (TextView) findViewById(R.id.guid_tv_two);
                mTv_Three = (TextView) findViewById(R.id.guid_tv_three);
                mTv_More = (TextView) findViewById(R.id.guid_tv_more);

                // 更多弹出
                mLiner_Pop = (LinearLayout) findViewById(R.id.gude_map_pop);
                mTv_list_item1 = (TextView) findViewById(R.id.pop_list_tv_item1);
                mTv_list_item2 = (TextView) findViewById(R.id.pop_list_tv_item2);
                mTv_list_item3 = (TextView) findViewById(R.id.pop_list_tv_item3);
                mTv_list_item4 = (TextView) findViewById(R.id.pop_list_tv_item4);
        }

        // 初始化地图
        private void initMap() {
                // The null check means the map is fetched and its listeners are attached once. The
                // built-in zoom and scale controls are turned off below, since the layout has its
                // own zoom buttons that call changeCamera.
                if (aMap == null) {// 初始化地图
                        aMap = mapView.getMap();
                        // 实例化 UiSettings 类对象
                        mUiSettings = aMap.getUiSettings();
                        // 监听地图加载完成后的回调
                        aMap.setOnMapLoadedListener(this);
                        aMap.setOnMarkerClickListener(this);
                        aMap.setOnMapClickListener(this);
                        aMap.setOnCameraChangeListener(this);
                        aMap.setMyLocationEnabled(false);// 禁止默认蓝色点 方式
                        // getInfoWindow supplies the whole window for every marker;
                        // getInfoContents returns null.
                        aMap.setInfoWindowAdapter(this);// 自定义弹出界面
                }
                mUiSettings.setZoomControlsEnabled(false);// 设置地图默认的缩放按钮是否显示
                mUiSettings.setScaleControlsEnabled(false);// 控制比例尺控件是否显示
        }

        /**
         * All clicks land in onClick, which dispatches on the view id; the four popup items follow
         * the same steps as the tab buttons.
         */
        @Override
        protected void registerListener() {
                mImg_ZoomIn.setOnClickListener(this);
                mImg_ZoomOut.setOnClickListener(this);
                mImg_Location.setOnClickListener(this);
                mImg_Back.setOnClickListener(this);
                mLiner_Go.setOnClickListener(this);
                mLiner_Details.setOnClickListener(this);

                mTv_One.setOnClickListener(this);
                mTv_Two.setOnClickListener(this);
                mTv_Three.setOnClickListener(this);
                mTv_More.setOnClickListener(this);

                mTv_list_item1.setOnClickListener(this);
                mTv_list_item2.setOnClickListener(this);
                mTv_list_item3.setOnClickListener(this);
                mTv_list_item4.setOnClickListener(this);
        }

        /**
         * The lists are created empty here and never replaced, so the request methods and their
         * callbacks can clear and fill them without null checks.
         */
        @Override
        protected void initData() {
            mTv_Title.setText("导览");
        	mSpotData= new ArrayList<ComBaseBean>();
            mPoiData = new ArrayList<ComPoiBean>();
            mDataHotel = new ArrayList<ComBaseBean>();
            mDataFood = new ArrayList<ComBaseBean>();
        }

        @Override
        public void onClick(View v) {
                switch (v.getId()) {
                case R.id.guid_img_zoom_in:
                        // changeCamera moves at once without animation; the callback argument has
                        // no effect there.
                        changeCamera(CameraUpdateFactory.zoomIn(), null);
                        break;
                case R.id.guid_img_zoom_out:
                        changeCamera(CameraUpdateFactory.zoomOut(), null);
                        break;
                case R.id.guid_img_location:
                        // With a known device position, the stored camerUpate is replaced by a
                        // move to that point at the current zoom. The replacement also becomes the
                        // target that failed requests return to. Without a position, the map goes
                        // back to whatever camerUpate holds: the start view or the result of
                        // onLocationChanged.
                        if (tools.getLongitude() != null && tools.getLatitude() != null
                                        && tools.getLongitude().length() > 0
                                        && tools.getLatitude().length() > 0) {
                                camerUpate = CameraUpdateFactory.newLatLng(new LatLng(Double
                                                .parseDouble(tools.getLatitude()), Double
                                                .parseDouble(tools.getLongitude())));

                        }
                        changeCamera(camerUpate, null); 
                        break;
                case R.id.guide_lin_go:
                        // The route screen gets the name shown in the detail bar and the
                        // coordinates of the last tapped item, under the same keys this activity
                        // reads in onCreate.
                        mBundle.clear();
                        mBundle.putString("spot_bundle_name", mTv_Spot_Name
                                        .getText().toString());
                        mBundle.putString("spot_bundle_lant", mStr_SpotLati);
                        mBundle.putString("spot_bundle_long", mStr_SpotLong);
                        gotoActivity(GuideVisitRouteActivity.class, mBundle);
                        break;
                case R.id.guide_lin_details:
                        goTypeActiviTy(); // 跳转当前类型的详情
                        break;
                case R.id.guid_tv_one:
                        // The spot tab resets mMarkType to MARK_ONE. markType must be set before
                        // the request, because the reply checks it and addMarksSceneryMap picks
                        // the icon with it.
                        mMarkType = MARK_ONE;
                        markType = 0;
                        getWebSpot();
                        // Both containers are passed, the popup and the tab bar, because a kind
                        // can be chosen from either.
                        updateBellowItem(mLinerPop, v);
                        updateBellowItem(mLinerScene, v);
                        break;
                case R.id.guid_tv_two:
                	  // Food sets mMarkType to MARK_SIX and markType to 1. The reply and camera
                	  // redraws read markType; goTypeActiviTy reads mMarkType.
                	  mMarkType = MARK_SIX;
                      markType = 1;
                      
               		  getWebfood();
                      updateBellowItem(mLinerPop, v);
                      updateBellowItem(mLinerScene, v);
                        break;
                case R.id.guid_tv_three:
                	mMarkType = MARK_SEVEN;
                    markType = 2;
                    getWebHotel();
                    updateBellowItem(mLinerPop, v);
                    updateBellowItem(mLinerScene, v);
                        break;
                case R.id.guid_tv_more:
                        // updatePop only toggles the popup that holds the four extra POI kinds.
                        updatePop(1);
                        break;
                case R.id.pop_list_tv_item1:
                        // The popup items change markType but leave mMarkType as the last tab set
                        // it. getWebPoi captures markType so it can drop a reply for a kind the
                        // user has already left.
                        markType = 3; // 加油
                        getWebPoi();
                        updateBellowItem(mLinerPop, v);
                        updateBellowItem(mLinerScene, v);
                        break;
                case R.id.pop_list_tv_item2:
                        markType = 4; // 药店
                        getWebPoi();
                        updateBellowItem(mLinerPop, v);
                        updateBellowItem(mLinerScene, v);
                        break;
                case R.id.pop_list_tv_item3:
                        markType = 5; // 厕所
                        getWebPoi();
                        updateBellowItem(mLinerPop, v);
                        updateBellowItem(mLinerScene, v);
                        break;
                case R.id.pop_list_tv_item4:
                        markType = 6; // 停车
                        getWebPoi();
                        updateBellowItem(mLinerPop, v);
                        updateBellowItem(mLinerScene, v);
                        break;
                case R.id.pubtle_img_back:
                        finish();
                        break;
                default:
                        break;
                }
        }

        /**
         * 跳转当前类型的详情页面
         */
    	private void goTypeActiviTy(){
    		// Spots are chosen by markType 0 and always navigate, even with an empty id.
    		// Restaurants and hotels need a non-empty mStr_SpotId and use their own bundle keys,
    		// product_id and partyId.
    		if (markType == 0) { // 景点从景点详情
                mBundle.clear();
                mBundle.putString("spot_bundle_id", mStr_SpotId);
                mBundle.putString("spot_bundle_name", mStr_SpotName);
                gotoActivity(SceneSpotDetailsActivity.class, mBundle);
        } else if (mMarkType == MARK_SIX) {    // 美食详情
            if (!Tools.isEmpty(mStr_SpotId)) {
	            mBundle.clear();
	            mBundle.putString("product_id", mStr_SpotId);
	            gotoActivity(GuideRestaurantDetailsAcitivity.class, mBundle);
            }
        } else if (mMarkType == MARK_SEVEN) {    //酒店详情
            if (!Tools.isEmpty(mStr_SpotId)) {
            	mBundle.clear();
				mBundle.putString("partyId", mStr_SpotId);
				Tools.intentClass(GuideVisitActivity.this,HotelDetailsActivity.class, mBundle);
             }
        }
    	}
        /***
         * 用于跳转的 方法
         * 
         * @param cls
         */
        private void gotoActivity(Class<?> cls, Bundle bund) {
                // Every navigation in this class goes through here with the shared mBundle, except
                // the hotel branch, which calls Tools.intentClass itself.
                Tools.intentClass(this, cls, bund);
        }

        /**
         * 显示更多
         * 
         * @param type
         */

        private void updatePop(int type) {
                // isShown also checks ancestors, so the popup counts as hidden whenever any parent
                // is hidden, not only when it is GONE itself.
                if (mLiner_Pop.isShown()) {
                        mLiner_Pop.setVisibility(View.GONE);

                } else {
                        mLiner_Pop.setVisibility(View.VISIBLE);
                }
        }

        /**
         * 底部 点击切换
         * 
         * @param v
         */
        private void updateBellowItem(View parent, View v) {
                ViewSelectTools.getInstance().swithchSelectView(parent, v);
        }

        /**
         * 方法必须重写
         */
        @Override
        protected void onPause() {
                // The AMap MapView must receive the activity's lifecycle calls; each of these
                // overrides forwards one.
                super.onPause();
                mapView.onPause();
        }

        /**
         * 方法必须重写
         */
        @Override
        protected void onResume() {
                super.onResume();
                mapView.onResume();
        }

        /**
         * 方法必须重写
         */
        @Override
        protected void onSaveInstanceState(Bundle outState) {
                super.onSaveInstanceState(outState);
                // Map state goes into the same outState bundle that onCreate later passes back to
                // mapView.onCreate.
                mapView.onSaveInstanceState(outState);
        }

        /**
         * 方法必须重写
         */
        @Override
        protected void onDestroy() {
                // The location client exists only if initLocation ran, hence the null check; both
                // fields are cleared after the client is destroyed.
                super.onDestroy();
                mapView.onDestroy();
                if (mLocationClient != null) {
                        // onDestroy:销毁定位客户端，同时销毁本地定位服务。
                        mLocationClient.onDestroy();
                        mLocationClient = null;
                        mLocationOption = null;
                }

        }

        /**
         * The first camera move and the first request wait for this callback, so the projection
         * used for clustering matches the start view. performClick on the spot tab runs the same
         * path as a user tap: markType 0, the selection update and getWebSpot.
         */
        @Override
        public void onMapLoaded() {
                try {
                        // A failing move is only logged, and the spot tab is clicked either way.
                        aMap.moveCamera(camerUpate);
                } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("onMaploaded", "throw camerUpate is null");
                }
                mTv_One.performClick();
        }

        /**
         * 景点
         */
        private void getWebSpot() {
                // The map and all four lists are cleared before the request, so the previous
                // kind's markers and lookup data disappear while the dialog shows.
                showDialog();
                if (aMap != null) {
	                // 清除之前的内容
                	aMap.clear();
                }
                mPoiData.clear();
                mSpotData.clear();
                mDataFood.clear();
                mDataHotel.clear();
                m_MapParams.clear();
                // A known scenic id limits the spots to that area. Without one, the request uses
                // the 5000 m radius from mStr_HotelDistance and sends no coordinates.
                if (!Tools.isEmpty(mStr_ScenicId)) {
                        m_MapParams.put("scenicId", mStr_ScenicId);
                } else {
                        m_MapParams.put("distance", mStr_HotelDistance);
                }
                // Paging starts at the first record; this request always asks for the first page.
                m_MapParams.put("iDisplayStart", "0");
                HttpMain.getSpotList(m_MapParams,
                                new Response.Listener<Result<ComParentBean>>() {

                                        @Override
                                        public void onResponse(
                                                        Result<ComParentBean> response) {
                                                if (response != null) {
                                                        // ret 1 is the success code. Any other value, or a
                                                        // null response, returns the camera to camerUpate
                                                        // instead of drawing. A success with null data
                                                        // changes nothing on screen apart from closing the
                                                        // dialog.
                                                        if (response.getRet() == 1) {
                                                                ComParentBean mData = response
                                                                                .getData(new TypeToken<ComParentBean>() {
                                                                                });
                                                                // A reply for a tab no longer shown is dropped.
                                                                if (mData != null && markType == 0) {
                                                                        // getSopt returns the spot list. addMarksSceneryMap
                                                                        // is called with isMove true so the camera moves to
                                                                        // the new markers.
                                                                        mSpotData.addAll(mData.getSopt());
                                                                        addMarksSceneryMap(mSpotData,true); 
                                                                }
                                                        }  else  {
                                                        		setCamerUpdate();
                                                        }
                                                	}else {
                                                		setCamerUpdate();
                                                	}
                                                hideDialog();
                                        }
                                }, new Response.ErrorListener() {

                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                                // Network errors show the no-network text and return
                                                // the camera to camerUpate.
                                                Tools.showToast(
                                                                Tools.getString(R.string.net_no_wifi),
                                                                false);
                                                setCamerUpdate();
                                                hideDialog();
                                        }
                                });
        } 

	/**
	 * 	POI数据加载
	 */
	private void getWebPoi() {
	                // Same clearing as getWebSpot. The request then sends typeId from
	                // mPoiType[markType] with the center coordinates and the 2000 m POI radius.
	                showDialog();
	                if (aMap != null) {
		                // 清除之前的内容
		               aMap.clear();
	                }
	                mPoiData.clear();
	                mSpotData.clear();
	                mDataFood.clear();
	                mDataHotel.clear();
	                
	                m_MapParams.clear();
	                m_MapParams.put("typeId", mPoiType[markType]);
	                // The kind at send time is captured and compared with markType when the reply
	                // arrives. Without this, switching from one POI kind to another before the
	                // reply came would draw the earlier kind's items under the new icon.
	                final int type = markType;
	                // Both coordinates come from the intent extras, or from the city data when the
	                // caller did not pass them.
	                m_MapParams.put("lon", mStr_Longitude);
	                m_MapParams.put("lat", mStr_Latitude);
	            	m_MapParams.put("distance", mStr_PoiDistance);
	                HttpMain.getPoiList(m_MapParams, new Response.Listener<Result<List<ComParentBean>>>() {
	
	                                @Override
	                                public void onResponse(Result<List<ComParentBean>> response) {
	                                        if (response != null) {
		                                        	if (response.getRet() == 1) {
		                                                            // getData parses the payload as one ComParentBean,
		                                                            // whose getPoi list fills mPoiData.
		                                                            ComParentBean mData = response
		                                                                            .getData(new TypeToken<ComParentBean>() {
		                                                                            });
		                                                            // A reply for a kind no longer shown is dropped.
		                                                            if (mData != null && type == markType) {
		                                                                    mPoiData.addAll(mData.getPoi());
		                                                                    addMarksPoiMap(mPoiData,true); 
		                                                            } 
		                                            } else {
		                                            		// A failure code shows the server's message, then
		                                            		// the camera returns to camerUpate. Network errors
		                                            		// below only move the camera and show no toast.
		                                            		Tools.showToast(response.getMsg(), true);
		                                            		setCamerUpdate();
		                                            }
	                                        }else{
	                                        		setCamerUpdate();
	                                        }
	                                        hideDialog();
	                                }
	                        }, new Response.ErrorListener() {
	
	                                @Override
	                                public void onErrorResponse(VolleyError error) {
	                                        setCamerUpdate();
	                                        hideDialog();
	                                }
	                        });
	
	        }
        
	/**
	 * 酒店数据加载
	 */
	private void getWebHotel() {
	                // Hotels come from getSellerList with typeCode mStr_Type, the 5000 m radius
	                // and the center coordinates.
	                showDialog();
	                if (aMap != null) {
		                // 清除之前的内容
		                aMap.clear();
	                }
	                mPoiData.clear();
	                mSpotData.clear();
	                mDataFood.clear();
	                mDataHotel.clear();
	                m_MapParams.clear();
	                m_MapParams.put("distance", mStr_HotelDistance);
	                m_MapParams.put("typeCode", mStr_Type);
	                m_MapParams.put("lon", mStr_Longitude);
	                m_MapParams.put("lat", mStr_Latitude);
	                // mDataHotel was cleared just above, so this always sends "0", the first page.
	                m_MapParams.put("iDisplayStart", mDataHotel.size() + "");
	                HttpMain.getSellerList(m_MapParams,
	                                new Response.Listener<Result<List<ComBaseBean>>>() {
	
	                                        @Override
	                                        public void onResponse(
	                                                        Result<List<ComBaseBean>> response) {
	                                                if (response != null) {
		                                               if (response.getRet() == 1) {
		                                                            // The list is read from the "seller" field of the
		                                                            // payload.
		                                                            List<ComBaseBean> mData = response
		                                                                           .getData("seller",new TypeToken<List<ComBaseBean>>() {});		                                                            
		                                                            // A reply for a tab no longer shown is dropped.
		                                                            if (mData != null && mData.size() > 0 && markType == 2) {
		                                                                    mDataHotel.addAll(mData);
		                                                                   addMarksSceneryMap(mDataHotel,true); 
		                                                            }                                                                  
		                                                } else {
		                                                		Tools.showToast(response.getMsg(), true);
		                                                }
		                                            }else {
		                                            	setCamerUpdate();
		                                            }
	                                                hideDialog();
	                                        }
	                                }, new Response.ErrorListener() {
	                                        @Override
	                                        public void onErrorResponse(VolleyError error) {
	                                        		setCamerUpdate();
	                                                Tools.showToast(
	                                                                Tools.getString(R.string.net_no_wifi),
	                                                                false);
	                                                hideDialog();
	                                        }
	                                });
	
	        }
        
	/**
	 * 餐饮数据加载
	 */
	private void getWebfood() {
	                // Mirrors getWebHotel with typeCode mStr_TypeFood and mDataFood, and drops the
	                // reply unless markType is still 1.
	                showDialog();
	                if (aMap != null) {
		                // 清除之前的内容
		                aMap.clear();
	                }
	                mPoiData.clear();
	                mSpotData.clear();
	                mDataFood.clear();
	                mDataHotel.clear();
	                m_MapParams.clear();
	                m_MapParams.put("distance", mStr_HotelDistance);
	                m_MapParams.put("typeCode", mStr_TypeFood);
	                m_MapParams.put("lon", mStr_Longitude);
	                m_MapParams.put("lat", mStr_Latitude);
	                // Always "0", because mDataFood was cleared above.
	                m_MapParams.put("iDisplayStart", mDataFood.size() + "");
	                HttpMain.getSellerList(m_MapParams,
	                                new Response.Listener<Result<List<ComBaseBean>>>() {
	
	                                        @Override
	                                        public void onResponse(
	                                                        Result<List<ComBaseBean>> response) {
	                                                if (response != null) {
		                                               if (response.getRet() == 1) {
		                                            	   List<ComBaseBean> mData = response.getData("seller",new TypeToken<List<ComBaseBean>>() {});
		                                                            // A reply for a tab no longer shown is dropped.
		                                                            if (mData != null && mData.size() > 0 && markType == 1) {
		                                                                    mDataFood.addAll(mData); 
		                                                                    addMarksSceneryMap(mDataFood,true);
		                                                            }                                                               
		                                                } else { 
		                                                		Tools.showToast(response.getMsg(),true);
		                                                }
		                                            } else {
		                                            	setCamerUpdate();
		                                            }
	                                                hideDialog();
	                                        }
	                                }, new Response.ErrorListener() {
	                                        @Override
	                                        public void onErrorResponse(VolleyError error) {
	                                        		setCamerUpdate();
	                                                Tools.showToast(Tools.getString(R.string.net_no_wifi),false);
	                                                hideDialog();
	                                        }
	                                });
	
	        }
        
        private void setCamerCaInfo(final List<LatLng> items) {
        }

        /**
         * Working lists for clustering, shared by both marker methods and rebuilt on every call.
         * markerOptionlst holds one option per item, then the cluster options.
         * markerOptionsListInViewYellow holds the candidates to cluster, and clustersMarkeryellow
         * the clusters formed from them.
         */
        ArrayList<MarkerClusterYellow> clustersMarkeryellow = new ArrayList<MarkerClusterYellow>();
        ArrayList<MarkerOptions> markerOptionsListInViewYellow = new ArrayList<MarkerOptions>();
        ArrayList<MarkerOptions> markerOptionlst =  new ArrayList<MarkerOptions>();

        /**
         * 添加Marks
         * 
         * @param items
         */
        private void addMarksSceneryMap(List<ComBaseBean> items,Boolean isMove) {
                // Builds one MarkerOptions per item, groups them into MarkerClusterYellow clusters
                // against the current projection, then draws one marker per cluster. isMove is
                // true after a fresh reply and false for redraws on camera moves, so a redraw does
                // not itself start another camera move.
                if (aMap != null) {
                        aMap.clear();
                }
                clustersMarkeryellow.clear();
                markerOptionsListInViewYellow.clear();
                markerOptionlst.clear();
                // The start point is the device location from LocationTools. Each marker snippet
                // shows the distance from there; until the location is known it is null, and
                // getDistance's -1 shows 定位失败.
                LatLng latStart = Tools.isEmpty(tools.getLatitude()) || Tools.isEmpty(tools.getLongitude()) ? null : new LatLng(Double.parseDouble(tools.getLatitude()), Double
                                .parseDouble(tools.getLongitude()));
                for (int i = 0; i < items.size(); i++) {
                        // Item coordinates are strings; Double.parseDouble throws on a null or
                        // non-numeric value, and that would stop the whole redraw.
                        LatLng l_Site = new LatLng(Double.parseDouble(items.get(i).getLatitude()),Double.parseDouble(items.get(i).getLongitude()));
                        // 计算距离。
                        LatLng latEnd = new LatLng(Double.parseDouble(items.get(i).getLatitude()), Double.parseDouble(items.get(i).getLongitude()));
                        // Example: an item 2350 m away gives meters 2350, so the snippet is
                        // Tools.formatFloat1(2.35) followed by "km". A -1, returned when there is
                        // no start point, is replaced by 定位失败 just below.
                        float meters = AMapUtil.getDistance(latStart, latEnd);
                        MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 0.5f)
                                        .position(l_Site)
                                        .title(items.get(i).getName())
                                        .snippet(Tools.formatFloat1(meters / 1000) + "km")
                                        .icon(BitmapDescriptorFactory.fromResource(mImagPoi[markType]))
                                        .draggable(true)
                                        .period(50);
                                    
                        if (meters < 0) {
                                markerOption.snippet("定位失败");
                        }
                        markerOptionlst.add(markerOption); 
                	}
                    
                // Every option becomes a clustering candidate. The projection and gridSize are
                // passed to each new cluster.
                Projection projection = aMap.getProjection();
                for (MarkerOptions mp : markerOptionlst) {
		    		projection.toScreenLocation(mp.getPosition());
		            markerOptionsListInViewYellow.add(mp);
            	}
                // Greedy grouping in list order: an option joins the first cluster whose getBounds
                // contains its position; otherwise it starts a new cluster. Example: with options
                // A, B and C, where only B lies in A's bounds, the result is two clusters, {A, B}
                // and {C}.
                for (MarkerOptions mp : markerOptionsListInViewYellow) {
	            if (clustersMarkeryellow.size() == 0) {
	                    clustersMarkeryellow.add(new MarkerClusterYellow(this, mp, projection, gridSize));
	            } else {
	                boolean isIn = false;
	                for (MarkerClusterYellow cluster : clustersMarkeryellow) {
	                    if (cluster.getBounds().contains(mp.getPosition())) {
	                        cluster.addMarker(mp);
	                        isIn = true;
	                        break;
	                    }
	                }
	              if (!isIn)
	                    clustersMarkeryellow.add(new MarkerClusterYellow(this, mp, projection, gridSize));
	            }
             }
            	
              // The per-item options are dropped and replaced by one option per cluster, each
              // added to the map at once. getInfoWindow and onMarkerClick treat a snippet that
              // contains a comma as a cluster.
              aMap.clear();
              markerOptionlst.clear();
	          for (MarkerClusterYellow markerClusterYellow : clustersMarkeryellow) {
		             markerClusterYellow.setpositionAndIcon("yellow");
		             aMap.addMarker(markerClusterYellow.getOptions());
		             markerOptionlst.add(markerClusterYellow.getOptions());
		         }
	          // With isMove, the single markers are replaced by one addMarkers call whose true
	          // flag has AMap move the camera so the markers are in view. That move ends in
	          // onCameraChangeFinish, which redraws with isMove false.
	          if (isMove) {
	        	    aMap.clear();
	                aMap.addMarkers(markerOptionlst, true);
	                aMap.showBuildings(true);
                }
        }

        /**
         * Same steps as addMarksSceneryMap, for ComPoiBean items. Icons come from
         * mImagPoi[markType], so the kind in use at draw time decides the icon.
         */
        private void addMarksPoiMap(List<ComPoiBean> items, boolean isMove) {
                if (aMap != null) {
                        aMap.clear();
                }
                clustersMarkeryellow.clear();
                markerOptionsListInViewYellow.clear();
                markerOptionlst.clear();
                // Null until the location is known; the distance then shows 定位失败.
                LatLng latStart = Tools.isEmpty(tools.getLatitude()) || Tools.isEmpty(tools.getLongitude()) ? null : new LatLng(Double.parseDouble(tools.getLatitude()), Double
                                .parseDouble(tools.getLongitude()));
                for (int i = 0; i < items.size(); i++) {
                        LatLng l_Site = new LatLng(Double.parseDouble(items.get(i).getLatitude()),
                                        Double.parseDouble(items.get(i).getLongitude()));
                        // 计算距离。
                        LatLng latEnd = new LatLng(Double.parseDouble(items.get(i).getLatitude()),
                                        Double.parseDouble(items.get(i).getLongitude()));
                        float meters = AMapUtil.getDistance(latStart, latEnd);
                        MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 0.5f)
                                        .position(l_Site)
                                        .title(items.get(i).getName())
                                        .snippet(Tools.formatFloat1(meters / 1000) + "km")
                                        .icon(BitmapDescriptorFactory.fromResource(mImagPoi[markType]))
                                        .draggable(true)
                                        .period(50);
                        if (meters < 0) {
                                markerOption.snippet("定位失败");
                        }
                        markerOptionlst.add(markerOption); 
                	}
                // The map is cleared again before the projection is read, so clustering runs on an
                // empty map.
                aMap.clear();
                 Projection projection = aMap.getProjection();
                for (MarkerOptions mp : markerOptionlst) {
		    		projection.toScreenLocation(mp.getPosition());
		            markerOptionsListInViewYellow.add(mp);
            	}
                for (MarkerOptions mp : markerOptionsListInViewYellow) {
                if (clustersMarkeryellow.size() == 0) {
                    clustersMarkeryellow.add(new MarkerClusterYellow(this, mp, projection, gridSize));
                } else {
                    boolean isIn = false;
                    for (MarkerClusterYellow cluster : clustersMarkeryellow) {
                        if (cluster.getBounds().contains(mp.getPosition())) {
                            cluster.addMarker(mp);
                            isIn = true;
                            break;
                        }
                    }
                    if (!isIn)
                        clustersMarkeryellow.add(new MarkerClusterYellow(this, mp, projection, gridSize));
                }
            }
              aMap.clear();
              markerOptionlst.clear();
              for (MarkerClusterYellow markerClusterYellow : clustersMarkeryellow) {
                    markerClusterYellow.setpositionAndIcon("yellow");
                    aMap.addMarker(markerClusterYellow.getOptions());
                    markerOptionlst.add(markerClusterYellow.getOptions());
                }
             
                // Same last step as for spots: with isMove, one addMarkers call replaces the
                // markers and moves the camera to them.
                if (isMove) {
                        aMap.clear();
                        aMap.addMarkers(markerOptionlst, true);
                        aMap.showBuildings(true);
                }
        }
       

        /**
         * 设置 景点底部 content
         * 
         * @param info
         */
        private void setInfo(ComBaseBean info) {
                // Fills the detail bar for a spot, restaurant or hotel and records its id, name
                // and coordinates for the route and details buttons. A null item leaves the bar
                // and the recorded values unchanged.
                if (info != null) { 
	                mTv_Spot_Name.setText(info.getName());
							
							
	                // Null until the location is known, which getDistance answers with -1.
	                LatLng latStart = Tools.isEmpty(tools.getLatitude()) || Tools.isEmpty(tools.getLongitude()) ? null : new LatLng(Double.parseDouble(tools.getLatitude()),Double.parseDouble(tools.getLongitude()));
	                // 计算距离。
	                LatLng latEnd = new LatLng(Double.parseDouble(info.getLatitude()),Double.parseDouble(info.getLongitude()));
	                // Example: an item 850 m away shows 距离: followed by Tools.formatFloat1(0.85)
	                // and km. A -1, returned while the device position is unknown, shows 定位失败.
	                float meters = AMapUtil.getDistance(latStart, latEnd); 
	                if (meters < 0) {
	                	mTv_Spot_Km.setText("定位失败");
	                } else {
	                	mTv_Spot_Km.setText("距离:" + Tools.formatFloat1(meters / 1000) + "km");
	                }
						
	                mImg_Icon.setVisibility(View.VISIBLE);
	                // Only the first image URL is used; with no images, an empty URL is passed to
	                // setImageView.
	                String url = "";
	                if(info.getImgUrl() != null && info.getImgUrl().size()>0){
	                	url =  info.getImgUrl().get(0);
	                }  	
	                ApplicationData.m_GlobalContext.setImageView(mImg_Icon, url);
	                mStr_SpotId = info.getId();
	                mStr_SpotName = info.getName();
	                mStr_SpotLati = info.getLatitude();
	                mStr_SpotLong = info.getLongitude();
	                mImg_Icon.setVisibility(View.VISIBLE);
	                // Makes the details button visible again in case setInfoPoi hid it for an
	                // earlier POI.
	                mLiner_Details.setVisibility(View.VISIBLE);
                }
        }

        /**
         * POI version of setInfo. It writes the same distance text and recorded fields but no
         * image, and hides the divider, icon and details button, so only the route button remains
         * for a POI.
         */
        private void setInfoPoi(ComPoiBean info) {
                mTv_Spot_Name.setText(info.getName());
                 // Null until the location is known, which getDistance answers with -1.
                 LatLng latStart = Tools.isEmpty(tools.getLatitude()) || Tools.isEmpty(tools.getLongitude()) ? null : new LatLng(Double.parseDouble(tools.getLatitude()),Double.parseDouble(tools.getLongitude()));							
                // 计算距离。
                LatLng latEnd = new LatLng(Double.parseDouble(info.getLatitude()),Double.parseDouble(info.getLongitude()));
                float meters = AMapUtil.getDistance(latStart, latEnd); 
                if (meters < 0) {
                	mTv_Spot_Km.setText("定位失败");
                } else {
                	mTv_Spot_Km.setText("距离:" + Tools.formatFloat1(meters / 1000) + "km");
                }
                mStr_SpotId = info.getId();
                mStr_SpotName = info.getName();
                mStr_SpotLati = info.getLatitude();
                mStr_SpotLong = info.getLongitude(); 
                mDevid.setVisibility(View.INVISIBLE);
                mImg_Icon.setVisibility(View.INVISIBLE);
                mLiner_Details.setVisibility(View.INVISIBLE);
               
        }
        
        /**
         * 设置当前location 监听
         */
        @Override
        public void onLocationChanged(AMapLocation location) {
                // 设置焦点中心点
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // The new position only replaces camerUpate with a bounds of that single point and
                // 15 px padding. The map moves there on the next setCamerUpdate, or on a location
                // button press while LocationTools has no position.
                camerUpate = CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(latLng).build(), 15);
        }

        // Maker Click Listener
        @Override
        public boolean onMarkerClick(Marker marker) {
                // The tapped marker is kept in m_MarKer so onMapClick can hide its info window.
                if (marker != null) {
	                marker.showInfoWindow();
	                m_MarKer = marker;
                }
                // 聚合的标注（snippet含逗号）只显示弹框
                if (marker == null || !marker.getSnippet().contains(",")) {
                	// For a single marker, the detail bar replaces the tab bar and the popup is
                	// closed. The item is then found in the list for markType by comparing its
                	// name with the marker title, ignoring case. If several items share a name,
                	// each match calls the fill method and the last one wins.
                	updateUi(true);
                    mDevid.setVisibility(View.VISIBLE);
                    if (mLiner_Pop != null && mLiner_Pop.isShown()) {
                                          mLiner_Pop.setVisibility(View.GONE);
                    }
                    // markType 3 to 6 are the POI kinds, looked up in mPoiData; 0, 1 and 2 use the
                    // spot, food and hotel lists.
                    if(!(markType == 0 || markType == 1 || markType == 2)){
	            		for (int i = 0; i < mPoiData.size(); i++) {
			                        if (mPoiData.get(i).getName().equalsIgnoreCase(marker.getTitle())) {
			                                setInfoPoi(mPoiData.get(i));
			                        }
			                }
	            	}else{
	            		if(markType == 0){
	                    	if (mSpotData.size() > 0) {
	                            for (int i = 0; i < mSpotData.size(); i++) {
	                                    if (mSpotData.get(i).getName().equalsIgnoreCase(marker.getTitle())) {
	                                           
	                                            setInfo(mSpotData.get(i));
	                                    }
	                            }
	                        }
	                    }else if(markType == 1){
	                    	 for (int i = 0; i < mDataFood.size(); i++) {
		                            if (mDataFood.get(i).getName().equalsIgnoreCase(marker.getTitle())) {
		                                    setInfo(mDataFood.get(i));
		                            }
		                    }
	                    }else if(markType == 2){
	                    	for (int i = 0; i < mDataHotel.size(); i++) {
		                            if (mDataHotel.get(i).getName().equalsIgnoreCase(marker.getTitle())) {
		                                    setInfo(mDataHotel.get(i));
		                            }
		                    }
	                    }
	            	}
                }   
                // Returning true consumes the tap, so AMap applies none of its own marker click
                // handling on top of this.
                return true;
        }

        @Override
        public void onMapClick(LatLng arg0) {
                // A tap on the map closes the detail bar and restores the tab bar; the popup's
                // visibility stays as it is.
                updateUi(false);
                if (m_MarKer != null && m_MarKer.isInfoWindowShown()) {
                        m_MarKer.hideInfoWindow();
                }
        }

        /**
         * 设置底部 UI
         * 
         * @param isShow
         */
        private void updateUi(boolean isShow) {
                // Showing details hides both the tab bar and the popup; hiding details brings back
                // only the tab bar.
                if (isShow) {
                        mLinerDetails.setVisibility(View.VISIBLE);
                        mLinerScene.setVisibility(View.GONE);
                        mLiner_Pop.setVisibility(View.GONE);
                } else {
                        mLinerDetails.setVisibility(View.GONE);
                        mLinerScene.setVisibility(View.VISIBLE);
                }
        }

        /**
         * Returns the camera to camerUpate; the request methods call it on their failure paths.
         */
        private void setCamerUpdate() {
                changeCamera(camerUpate, null);
        }

        /**
         * Moves without animation; the callback parameter is not passed on.
         */
        private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
                aMap.moveCamera(update);
        }

        /**
         * Passed to every new MarkerClusterYellow. onCameraChangeFinish sets it to 0 above zoom 18
         * and to 50 otherwise.
         */
        private int gridSize = 50;
        /**
         * Last tapped marker, or null before any tap.
         */
        private Marker m_MarKer;

        /**
         * Nothing happens while the camera moves; redraws wait for onCameraChangeFinish.
         */
        @Override
        public void onCameraChange(CameraPosition arg0) {
        	 
        }

        @Override
        public void onCameraChangeFinish(CameraPosition arg0) {
                LatLng target = arg0.target;
                System.out.println(target.latitude + "onCameraChangeFinish------"+ target.longitude);
                System.out.println("amap scaleonCameraChangeFinish------"+ aMap.getScalePerPixel());
                // Example: zoom 19 sets gridSize to 0 and zoom 12 sets it to 50, before the
                // markers are rebuilt for the new view.
                float mZoom = aMap.getCameraPosition().zoom;
                if (mZoom > 18) {
                	gridSize = 0;
                } else {
                        gridSize = 50;
                }
                
                if (aMap.getCameraPosition().zoom != mZoom) {
	                float zoom = aMap.getCameraPosition().zoom;
                }else {
                	// The current kind's list is redrawn with isMove false, so the clusters match
                	// the new projection without another camera move. markType 3 to 6 fall through
                	// to the POI list.
                	switch (markType) {
	                case 0:
	                	 addMarksSceneryMap(mSpotData,false); 
	                	break;
	                case 1: 
	                	 addMarksSceneryMap(mDataFood,false); 
	                	break;
	                case 2: 
	                	 addMarksSceneryMap(mDataHotel,false); 
	                	break;
	                default: 
	                		addMarksPoiMap(mPoiData,false);
	                	break;
					}
                }
        }

 
        @Override
        public View getInfoContents(Marker arg0) {
                // getInfoWindow supplies the full window, so no content view is given here.
                return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
                // A snippet that contains a comma marks a cluster and gets the list window; any
                // other marker gets the name-and-distance window.
                View view = null;
                if(marker != null){
	                String snippet = marker.getSnippet();
	                if (snippet.contains(",")) {
	                	view = getMoreInfoWindow(snippet);
	                } else {
	                        view = getOneInfoWindow(marker);
	                }
                }
                return view;
        }

        // 更多infowindow
        private View getMoreInfoWindow(String snippet) {
                // Each comma-separated part of the snippet becomes one list row.
                List<String> l_data = new ArrayList<String>();
                l_data = Arrays.asList(snippet.split(","));
                View m_InfoWindow = LayoutInflater.from(this).inflate(
                                R.layout.com_infowindow_view, null);
                ListView m_ListViewInfo = (ListView) m_InfoWindow
                                .findViewById(R.id.com_infowindow_view_listview);
                m_ListViewInfo.setAdapter(new MyInfoWindowAdapter(this, l_data));
                
                // Width is half the screen. Height is 35 dp per row plus one extra row, capped at
                // four rows of 35 dp. Example: 2 parts give 105 dp, 3 give 140 dp, and 6 also give
                // 140 dp.
                if(l_data.size() >= 4){
                	m_InfoWindow.setLayoutParams(new LinearLayout.LayoutParams(
                            Tools.getScreenWidth(this)/2, Tools.dip2px(this, 35)*4));
                }else{
                	 m_InfoWindow.setLayoutParams(new LinearLayout.LayoutParams(
                             Tools.getScreenWidth(this)/2, Tools.dip2px(this, 35)*(l_data.size()+1)));
                }
                
                return m_InfoWindow;
        }

        // 单个InfoWindow
        private View getOneInfoWindow(Marker marker) {
                // Shows the marker title and its snippet, which holds the distance in km or 定位失败.
                View m_InfoWindow = LayoutInflater.from(this).inflate(
                		R.layout.com_infowindow_one_view, null);
                TextView l_Txt_Name = (TextView) m_InfoWindow
                                .findViewById(R.id.com_infowindow_one_view_txt_name);
                TextView l_Txt_Distance = (TextView) m_InfoWindow
                                .findViewById(R.id.com_infowindow_one_view_txt_dence);
                l_Txt_Name.setText(marker.getTitle());
                l_Txt_Distance.setText(marker.getSnippet());
                
                return m_InfoWindow;
        }
         
}
