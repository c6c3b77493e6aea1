/*
 * Runs turn-by-turn navigation from the position cached by LocationTools to a destination passed
 * in the launching Intent, driving when the spot type is 1 and walking otherwise. onCreate parses
 * the extras, then initView configures the navigation view, initData wraps the coordinates in
 * single-element lists, and registerListener attaches callbacks before requesting the route. The
 * route result arrives through AMapNaviListener callbacks, which hide the progress dialog and, on
 * success, start navigation. Guidance text from the SDK and a few status phrases are spoken
 * through the iFlytek synthesizer, with parameters reapplied before every utterance.
 */
package com.pelratix.qixian.ui.map;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.NaviStaticInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.pelratix.qixian.R;
import com.pelratix.qixian.ui.activity.BaseActivity;
import com.pelratix.qixian.ui.manager.MyDialogManager;
import com.pelratix.qixian.ui.manager.MyGlobalManager;
import com.pelratix.utils.LocationTools;
import com.pelratix.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class NaviGpsActivity extends BaseActivity implements
		AMapNaviViewListener, AMapNaviListener, SynthesizerListener,
		InitListener {
	// 当前的导航类型
	private static int mNaviType = -1;

	private TextView m_Txt_TitleName;
	private ImageView mImg_Title_Back;
	// 导航参数
	private List<NaviLatLng> mNaviStartList;
	private List<NaviLatLng> mNaviEndList;
	private NaviLatLng mNaviLatLngStart;
	private NaviLatLng mNaviLatLngEnd;
	/**
	 * The x values hold latitude and the y values longitude, as onCreate fills them and initData
	 * passes them to NaviLatLng in that order.
	 */
	private double mStartPointx, mStartPointy, mEndPointx, mEndPointy;

	private AMapNaviView mAmapNaviView;
	private AMapNavi mAmapNavi;
	// 语音合成
	private SpeechSynthesizer mTts;
	/**
	 * Speaker name that setParam applies as voice_name before each utterance.
	 */
	private String voicer = "xiaoyan";
	LocationTools m_Tools = LocationTools.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigps_map);
		Bundle myBundle = this.getIntent().getExtras();
		if (myBundle != null) {
			// mNaviType is static, so when the Intent has no extras it keeps the value from an
			// earlier launch while all four coordinates stay 0.0; a missing or non-numeric extra
			// makes parseInt or parseDouble throw NumberFormatException.
			mNaviType = Integer.parseInt(myBundle
					.getString("native_spot_type"));
			// A null or empty cached latitude or longitude falls back to the string "0", so the
			// start becomes 0.0 rather than failing to parse.
			mStartPointx = Double
					.parseDouble(m_Tools.getLatitude() != null
							&& m_Tools.getLatitude().length() > 0 ? m_Tools
							.getLatitude() : "0");
			mStartPointy = Double
					.parseDouble(m_Tools.getLongitude() != null
							&& m_Tools.getLongitude().length() > 0 ? m_Tools
							.getLongitude() : "0");
			mEndPointx = Double.parseDouble(myBundle
					.getString("native_spot_end_lant"));
			mEndPointy = Double.parseDouble(myBundle
					.getString("native_spot_end_long"));
		}
		mAmapNaviView = (AMapNaviView) findViewById(R.id.navigps_amapview);
		// The navigation view must receive the activity's lifecycle calls; onSaveInstanceState,
		// onResume, onPause and onDestroy below forward them the same way.
		mAmapNaviView.onCreate(savedInstanceState);
		mAmapNavi = AMapNavi.getInstance(this);
		// This activity is passed as the InitListener, and its onInit ignores the status.
		mTts = SpeechSynthesizer.createSynthesizer(this, this);
		// initData must run after the parsing above because it reads the coordinate fields, and
		// initView must find the title views before registerListener sets the click listener.
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		m_Txt_TitleName = (TextView) findViewById(R.id.pubtle_txt_name);
		m_Txt_TitleName.setText("导航");
		mImg_Title_Back = (ImageView) findViewById(R.id.pubtle_img_back);
		setAmapNaviViewOptions();
	}

	@Override
	protected void registerListener() {
		mImg_Title_Back.setOnClickListener(this);
		mAmapNaviView.setAMapNaviViewListener(this);
		mAmapNavi.addAMapNaviListener(this);
		// Calculation starts only after the navi listener is added, so onCalculateRouteSuccess or
		// onCalculateRouteFailure reaches this activity.
		onCalculateAll();
	}

	@Override
	protected void initData() {
		mNaviStartList = new ArrayList<NaviLatLng>();
		mNaviEndList = new ArrayList<NaviLatLng>();
		// Each list holds exactly one point, so the size() == 0 branches in the route methods are
		// not taken from this flow.
		mNaviLatLngStart = new NaviLatLng(mStartPointx, mStartPointy);
		mNaviStartList.add(mNaviLatLngStart);
		mNaviLatLngEnd = new NaviLatLng(mEndPointx, mEndPointy);
		mNaviEndList.add(mNaviLatLngEnd);
	}

	/**
	 * 导航设置
	 */
	private void setAmapNaviViewOptions() {
		if (mAmapNaviView != null) {
			AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
			viewOptions.setSettingMenuEnabled(true);
			viewOptions.setReCalculateRouteForYaw(true);
			viewOptions.setReCalculateRouteForTrafficJam(true);
			viewOptions.setTrafficInfoUpdateEnabled(true);
			viewOptions.setCameraInfoUpdateEnabled(true);
			viewOptions.setScreenAlwaysBright(true);
			viewOptions.setMonitorCameraEnabled(true);
			// setLeaderLineEnabled takes a colour int, here the resolved red resource.
			viewOptions.setLeaderLineEnabled(getResources().getColor(
					R.color.red));

			mAmapNaviView.setViewOptions(viewOptions);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pubtle_img_back:
			finish();
			break;
		}
	}

	/**
	 * A nonzero code from startSpeaking means the request was rejected; it is shown in a toast and
	 * the text is not retried.
	 */
	private void playText(String radioText) {
		setParam();
		int code = mTts.startSpeaking(radioText, this);
		if (code != 0) {
			Tools.showToast("语音合成失败,错误码: " + code, false);
		}
	}

	private void setParam() {
		// Passing null for params clears earlier settings, so the values below are the ones in
		// force for this utterance.
		mTts.setParameter("params", null);
		// 设置使用云端引擎
		mTts.setParameter("engine_type", "cloud");
		// 设置发音人
		mTts.setParameter("voice_name", voicer);
		// 设置合成语速
		mTts.setParameter("speed", "50");
		// 设置合成音调
		mTts.setParameter("pitch", "50");
		// 设置合成音量
		mTts.setParameter("volume", "50");
		// 设置播放器音频流类型
		mTts.setParameter("stream_type", "3");
		// 设置播放合成音频打断音乐播放
		mTts.setParameter("request_audio_focus", "true");
		// 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		mTts.setParameter("audio_format", "wav");
		mTts.setParameter("tts_audio_path",
				MyGlobalManager.KTROOT + "tts.wav");
	}

	/**
	 * 开始导航
	 */
	private void onCalculateAll() {
		// Only type 1 selects driving; -1 (no extras) and every other value fall through to
		// walking.
		if (mNaviType == 1) {// 驾车导航
			// No waypoints are passed, and the driving strategy is 0.
			onCalculateDriveRoute(mNaviStartList, mNaviEndList, null, 0);
		} else {// 步行导航
			onCalculateWalkRoute(mNaviStartList, mNaviEndList, null, 0);
		}
		// The dialog is hidden again in onCalculateRouteSuccess or onCalculateRouteFailure.
		showProgress();
	}

	/**
	 * 驾车导航
	 * 
	 * @param mStartPoints
	 * @param mEndPoints
	 * @param mWayPoints
	 * @param mDrivingStrategy
	 */
	private void onCalculateDriveRoute(List<NaviLatLng> mStartPoints,
			List<NaviLatLng> mEndPoints, List<NaviLatLng> mWayPoints,
			int mDrivingStrategy) {
		if (mAmapNavi != null) {
			// With an empty start list the SDK overload without a start point is used.
			if (mStartPoints.size() == 0) {
				mAmapNavi.calculateDriveRoute(mEndPoints, mWayPoints,
						mDrivingStrategy);
			} else {
				mAmapNavi.calculateDriveRoute(mStartPoints, mEndPoints,
						mWayPoints, mDrivingStrategy);
			}
		}

	}

	/**
	 * 步行导航
	 * 
	 * @param mStartPoints
	 * @param mEndPoints
	 * @param mWayPoints
	 * @param mStrategy
	 */
	private void onCalculateWalkRoute(List<NaviLatLng> mStartPoints,
			List<NaviLatLng> mEndPoints, List<NaviLatLng> mWayPoints,
			int mStrategy) {
		if (mAmapNavi != null) {
			if (mStartPoints.size() == 0) {
				// The list arguments are only checked for emptiness; the points actually passed
				// are the fields set in initData, and mStrategy is not used.
				mAmapNavi.calculateWalkRoute(mNaviLatLngEnd);
			} else {
				mAmapNavi.calculateWalkRoute(mNaviLatLngStart, mNaviLatLngEnd);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mAmapNaviView.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		mAmapNaviView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mAmapNaviView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A prompt still playing is stopped before the exit phrase is requested.
		if (mTts != null && mTts.isSpeaking()) {
			mTts.stopSpeaking();
		}
		if (mAmapNavi != null) {
			playText("退出导航");
			mAmapNavi.destroy();
			// The navigation instance is destroyed before the view, and only when it was obtained.
			mAmapNaviView.onDestroy();
		}
		// The synthesizer is released only here, after the exit message, so prompts still
		// speak after the user comes back from another screen.
		if (null != mTts) {
			mTts.destroy();
		}
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onStartNavi(int type) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		// Every guidance string from the SDK is spoken as is; type is not checked.
		playText(text);
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onArriveDestination() {
		playText("到达目的地");
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
		playText("路径计算失败，请检查网络或输入参数");
		hideProgress();
	}

	@Override
	public void onCalculateRouteSuccess() {
		playText("路径计算就绪");
		// GPS 实时导航
		mAmapNavi.startNavi(1);
		hideProgress();
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onArrivedWayPoint(int wayID) {
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onNaviSetting() {
	}

	@Override
	public void onNaviCancel() {
		// Cancelling from the navigation view closes the activity, which runs onDestroy and
		// requests the exit phrase.
		finish();
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviinfo) {
	}

	@Override
	public boolean onNaviBackClick() {
		return false;
	}

	@Override
	public void onNaviMapMode(int isLock) {
	}

	@Override
	public void onNaviTurnClick() {
	}

	@Override
	public void onNextRoadClick() {
	}

	@Override
	public void onScanViewButtonClick() {
	}

	@Override
	public void onLockMap(boolean isLock) {
	}

	@Override
	public void onInit(int status) {
	}

	@Override
	public void onCompleted(SpeechError error) {
	}

	@Override
	public void onBufferProgress(int percent, int beginPos, int endPos,
			String info) {
	}

	@Override
	public void onSpeakBegin() {
	}

	@Override
	public void onSpeakPaused() {
	}

	@Override
	public void onSpeakProgress(int percent, int beginPos, int endPos) {
	}

	@Override
	public void onSpeakResumed() {
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
	}

	@Override
	public void OnUpdateTrafficFacility(TrafficFacilityInfo arg0) {
	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo arg0) {
	}

	@Override
	public void hideCross() {
	}

	@Override
	public void hideLaneInfo() {
	}

	@Override
	public void notifyParallelRoad(int arg0) {
	}

	@Override
	public void onCalculateMultipleRoutesSuccess(int[] arg0) {
	}

	@Override
	public void showCross(AMapNaviCross arg0) {
	}

	@Override
	public void showLaneInfo(AMapLaneInfo[] arg0, byte[] arg1, byte[] arg2) {
	}

	@Override
	public void onNaviViewLoaded() {
	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] arg0) {
	}

	@Override
	public void onArriveDestination(NaviStaticInfo arg0) {
	}

	@Override
	public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo arg0) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo arg0) {
	}

	@Override
	public void updateAimlessModeStatistics(AimLessModeStat arg0) {
	}

	/**
	 * 显示进度框
	 */
	private void showProgress() {
		// The dialog comes from a shared manager instance, with this activity as its context.
		MyDialogManager.getManagerInstance().showDialog(this);
	}

	/**
	 * 隐藏进度框
	 */
	private void hideProgress() {
		MyDialogManager.getManagerInstance().hideDialog();
	}

}
