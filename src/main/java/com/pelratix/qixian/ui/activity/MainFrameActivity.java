/*
 * Hosts the app's four bottom tabs (home, online shop, news, owner) as fragments in one container,
 * and keeps the tab bar styling matched to the visible tab. switchFrame is the single path for
 * changing tabs: it hides every fragment recorded so far, adds the chosen one on first use or
 * shows it again later, then restyles the buttons. Clicks call it directly, while new intents and
 * activity results post a message to the Handler, which calls it. A location service is started in
 * onCreate and stopped in onDestroy. Back presses go first to the fragment registered through
 * setSelectedFragment; otherwise two presses in a row are needed to exit.
 */
package com.pelratix.qixian.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.HotCityBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.ui.fragment.MainHomeFragment;
import com.pelratix.qixian.ui.fragment.MainNewsFragment;
import com.pelratix.qixian.ui.fragment.MainOnlineShopFragment;
import com.pelratix.qixian.ui.fragment.MainOwnerFragment;
import com.pelratix.qixian.ui.fragment.TravelBaseFragment;
import com.pelratix.qixian.ui.manager.UpdateManager;
import com.pelratix.qixian.ui.service.BackHandledInterface;
import com.pelratix.qixian.ui.service.GuoServiceLocation;
import com.pelratix.utils.Tools;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MainFrameActivity extends BaseActivity implements AMapLocationListener, BackHandledInterface {

	public static final String ACTION_TYPE = "ACTION_TYPE";
	/** 首页 **/
	public static final int MAIN_TAB_HOME = 0;
	/** 在线商城 **/
	public static final int MAIN_TAB_NAVI = 1;
	/** 发现 **/
	public static final int MAIN_TAB_NEWS = 2;
	/** 我的 **/
	public static final int MAIN_TAB_OWNER = 3;
	/** 退出账户 **/
	public static final int REQUEST_LOGIN_OUT_CODE = 0x200;
	/** 当前选中的 postion **/
	private int curIndex = -1;

	/**
	 * Replaced by a fresh transaction on every switchFrame call, and each one is committed once by
	 * showFrame.
	 */
	private FragmentTransaction fragTransaction;
	private FragmentManager fragmentManager;
	private FrameLayout fr_Content;
	private MainHomeFragment frameHome;
	private MainOnlineShopFragment frameOnlineShop;
	private MainNewsFragment frameNews;
	private MainOwnerFragment frmeOwner;
	/**
	 * Keyed by the fragment's class string, so each tab class has one entry and adding it again
	 * overwrites that entry; hideFrames walks these values to hide every tab before the chosen one
	 * is shown.
	 */
	private HashMap<String, SoftReference<Fragment>> hashFragments = new HashMap<String, SoftReference<Fragment>>();
	private FrameLayout fr_btn_home;
	private FrameLayout fr_btn_navi;
	private FrameLayout fr_btn_news;
	private FrameLayout fr_btn_owner;
	private TextView fr_tv_home;
	private TextView fr_tv_navi;
	private TextView fr_tv_news;
	private TextView fr_tv_owner;
	private ColorStateList tv_select_normal;
	private ColorStateList tv_unselect_normal;
	private TextView tv_CurPlace;
	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;

	@Override
	protected void onNewIntent(Intent intent) {

		// Flags are checked in the order FROM_CAR, FROM_HIDE, FROM_PAY, and the first true one
		// wins. FROM_CAR opens the shop tab through the handler, which adds the TAG argument; the
		// other two open home. With no flag set, the visible tab stays.
		boolean flag = intent.getBooleanExtra("FROM_CAR", false);
		if (flag) {
			handler.sendEmptyMessage(MAIN_TAB_NAVI);
		} else {
			flag = intent.getBooleanExtra("FROM_HIDE", false);
			if (flag) {
				handler.sendEmptyMessage(MAIN_TAB_HOME);
			} else {
				flag = intent.getBooleanExtra("FROM_PAY", false);
				if (flag) {
					/**** 从支付界面跳转过来 **/
					handler.sendEmptyMessage(MAIN_TAB_HOME);
				}
			}
		}
	}

	@Override
	public void setSelectedFragment(Object travelBaseFragment) {
		// Any other object is ignored, and the previously stored fragment keeps receiving back
		// presses.
		if (travelBaseFragment instanceof TravelBaseFragment) {
			this.travelBaseFragment = (TravelBaseFragment) travelBaseFragment;
		}
	}

	/**
	 * Gets the first chance at each back press in onBackPressed; it is null until
	 * setSelectedFragment is given a TravelBaseFragment.
	 */
	private TravelBaseFragment travelBaseFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frameactivity_main);
		/** 设置当前Activity **/
		ApplicationData.m_GlobalContext.setCurrentActivity(this);
		/** 初始化其他控件 **/
		initView();
		/** 初始化监听器 **/
		registerListener();
		/** 初始化默认数据 **/
		initData();
		// The manager must be set, and initView and initData must have run, before switchFrame,
		// which uses the manager, the tab TextViews and both color lists loaded in initData.
		fragmentManager = this.getSupportFragmentManager();
		// curIndex is still -1 here, so the default branch adds the home fragment and highlights
		// the home tab.
		switchFrame(curIndex, null);
		/** 开启定位服务 **/
		startService();
	}

	/** 启动定位service服务 **/
	private void startService() {
		startLocationService();
	}

	private void startLocationService() {
		// Stopped with an equal Intent in onDestroy.
		Intent intent = new Intent(MainFrameActivity.this, GuoServiceLocation.class);
		startService(intent);
	}

	@Override
	protected void initView() {
		fr_Content = (FrameLayout) this.findViewById(R.id.frame_content);
		fr_btn_home = (FrameLayout) this.findViewById(R.id.main_tab_home);
		fr_btn_navi = (FrameLayout) this.findViewById(R.id.main_tab_navie);
		fr_btn_news = (FrameLayout) this.findViewById(R.id.main_tab_news);
		fr_btn_owner = (FrameLayout) this.findViewById(R.id.main_tab_owner);
		fr_tv_home = (TextView) this.findViewById(R.id.main_tab_home_tv);
		fr_tv_navi = (TextView) this.findViewById(R.id.main_tab_navie_tv);
		fr_tv_news = (TextView) this.findViewById(R.id.main_tab_news_tv);
		fr_tv_owner = (TextView) this.findViewById(R.id.main_tab_owner_tv);
	}

	@Override
	protected void registerListener() {
		// All four tab views route to onClick, which maps the view id to a tab index.
		fr_btn_home.setOnClickListener(this);
		fr_btn_navi.setOnClickListener(this);
		fr_btn_news.setOnClickListener(this);
		fr_btn_owner.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tv_select_normal = this.getResources().getColorStateList(R.color.main_color_bg);
		tv_unselect_normal = this.getResources().getColorStateList(R.color.bottom_bar_text_normal);
		/**** 升级 **/
		UpdateManager mUpdateManager = new UpdateManager(this);
		mUpdateManager.isUpdate(false);

	}

	/** 定位请求 **/
	private void initLocation() {
		// 初始化定位
		mLocationClient = new AMapLocationClient(this);
		// 设置定位回调监听
		mLocationClient.setLocationListener(this);
		// 初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置是否返回地址信息
		mLocationOption.setNeedAddress(true);
		// 设置是否只定位一次
		mLocationOption.setOnceLocation(true);
		// 设置是否强制刷新WIFI
		mLocationOption.setWifiActiveScan(false);
		// 设置是否允许模拟位置
		mLocationOption.setMockEnable(false);

		// The options are set on the client before startLocation so that this one-shot,
		// high-accuracy request with address data uses them; its result arrives in
		// onLocationChanged.
		mLocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mLocationClient.startLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 触发某个frame **/
	private void switchFrame(int index, Bundle bundle) {
		// A new transaction is begun for each call. hideFrames queues a hide for every recorded
		// fragment, including the one about to be shown; its later show in the same transaction
		// makes it visible again.
		fragTransaction = fragmentManager.beginTransaction();
		hideFrames(fragTransaction);
		switch (index) {
		case MAIN_TAB_HOME:
			// isAdd[index] records whether this tab's fragment was already added. The first time,
			// the fragment is created, added with the bundle as its arguments and recorded in
			// hashFragments; later visits only show it.
			if (!isAdd[index]) {
				/** 实例化Frame **/
				frameHome = new MainHomeFragment();
				/*** 显示新的视图 **/
				showFrame(fragTransaction, frameHome, false, bundle);
				hashFragments.put(frameHome.getClass().toString(), new SoftReference<Fragment>(frameHome));
				isAdd[index] = true;
			} else {
				showFrame(fragTransaction, frameHome, true, bundle);
			}
			break;
		case MAIN_TAB_NAVI:
			if (!isAdd[index]) {
				/** 实例化Frame **/
				frameOnlineShop = new MainOnlineShopFragment();
				/*** 显示新的视图 **/
				showFrame(fragTransaction, frameOnlineShop, false, bundle);
				hashFragments.put(frameOnlineShop.getClass().toString(), new SoftReference<Fragment>(frameOnlineShop));
				isAdd[index] = true;
			} else {
				showFrame(fragTransaction, frameOnlineShop, true, bundle);
			}
			break;
		case MAIN_TAB_NEWS:
			if (!isAdd[index]) {
				/** 实例化Frame **/
				frameNews = new MainNewsFragment();
				/*** 显示新的视图 **/
				showFrame(fragTransaction, frameNews, false, bundle);
				hashFragments.put(frameNews.getClass().toString(), new SoftReference<Fragment>(frameNews));
				isAdd[index] = true;
			} else {
				showFrame(fragTransaction, frameNews, true, bundle);
			}
			break;
		case MAIN_TAB_OWNER:
			if (!isAdd[index]) {
				/** 实例化Frame **/
				frmeOwner = new MainOwnerFragment();
				/*** 显示新的视图 **/
				showFrame(fragTransaction, frmeOwner, false, bundle);
				hashFragments.put(frmeOwner.getClass().toString(), new SoftReference<Fragment>(frmeOwner));
				isAdd[index] = true;
			} else {
				showFrame(fragTransaction, frmeOwner, true, bundle);
			}
			break;
		// Any index outside 0 to 3, including the initial -1, is treated as home. It shares
		// isAdd[MAIN_TAB_HOME] and frameHome with the home case, so a later home click reuses the
		// same fragment.
		default:
			if (!isAdd[MAIN_TAB_HOME]) {
				/** 实例化Frame **/
				frameHome = new MainHomeFragment();
				/*** 显示新的视图 **/
				showFrame(fragTransaction, frameHome, false, bundle);
				hashFragments.put(frameHome.getClass().toString(), new SoftReference<Fragment>(frameHome));
				isAdd[MAIN_TAB_HOME] = true;
			} else {
				showFrame(fragTransaction, frameHome, true, bundle);
			}
			break;
		}
		// Stores the raw index, so after the startup call curIndex stays -1, not MAIN_TAB_HOME,
		// until a tab is chosen.
		curIndex = index;
		/**** 修改按钮样式 ***/
		upadteUiBtn(index);
	}

	/** 显示某个Fragment **/
	private void showFrame(FragmentTransaction fragTrans, Fragment fragment, boolean isAdd, Bundle bundle) {
		/*** 未添加该Frame **/
		if (!isAdd) {
			// An empty Bundle is set when none is given, so getArguments() is non-null afterwards;
			// later switches and onActivityResult rely on that to merge values into the arguments.
			fragment.setArguments(bundle == null ? new Bundle() : bundle);
			fragTrans.add(R.id.frame_content, fragment);
		} else {
			// For an already added fragment, the new values are merged into its existing
			// arguments, overwriting equal keys, instead of replacing them.
			if (bundle != null && fragment.getArguments() != null) {
				fragment.getArguments().putAll(bundle);
			}
			fragTrans.show(fragment);
		}
		// Each call commits the transaction begun in switchFrame, so showFrame is called exactly
		// once per transaction.
		fragTrans.commit();
	}

	/***** 隐藏所有Frame ***/
	private void hideFrames(FragmentTransaction transaction) {
		Iterator<Map.Entry<String, SoftReference<Fragment>>> iterator = hashFragments.entrySet().iterator();
		while (iterator.hasNext()) {
			SoftReference<Fragment> fragment = iterator.next().getValue();
			if (fragment != null)
				transaction.hide(fragment.get());
		}
	}

	@Override
	public void onClick(View v) {
		int tagId = v.getId();
		switch (tagId) {
		case R.id.main_tab_home:
			switchFrame(MAIN_TAB_HOME, null);
			break;
		case R.id.main_tab_navie:

			switchFrame(MAIN_TAB_NAVI, null);

			break;
		case R.id.main_tab_news:
			switchFrame(MAIN_TAB_NEWS, null);
			break;
		case R.id.main_tab_owner:
			// The owner tab needs a non-empty token. Without one, NoLoginActivity is opened and
			// the current tab and its highlighting stay as they were.
			if (!TextUtils.isEmpty(HttpMain.getToken())) {
				switchFrame(MAIN_TAB_OWNER, null);
			} else {
				Tools.intentClass(this, NoLoginActivity.class, null);
			}
			break;
		default:
			// Any other clicked view reapplies the current tab, which for -1 means home.
			switchFrame(curIndex, null);
			break;
		}
		Log.e("switch curIndex = ", "" + curIndex);
	}

	private void goActivity(Class<?> cls) {
		Tools.intentClass(this, cls, null);
	}

	/** 不保存当前状态 **/
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**** 更新按钮 **/
	private void upadteUiBtn(int index) {
		// Resets all four tabs to the unselected icon and color, then highlights only the chosen
		// one; the default branch highlights home for the -1 startup index.
		clearUiBtn();
		switch (index) {
		case MAIN_TAB_HOME:
			fr_tv_home.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_home_select, 0, 0);
			fr_tv_home.setTextColor(tv_select_normal);
			break;
		case MAIN_TAB_NAVI:
			fr_tv_navi.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_shop_select, 0, 0);
			fr_tv_navi.setTextColor(tv_select_normal);
			break;
		case MAIN_TAB_NEWS:
			fr_tv_news.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_find_select, 0, 0);
			fr_tv_news.setTextColor(tv_select_normal);
			break;
		case MAIN_TAB_OWNER:
			fr_tv_owner.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_owner_select, 0, 0);
			fr_tv_owner.setTextColor(tv_select_normal);
			break;
		default:
			fr_tv_home.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_home_select, 0, 0);
			fr_tv_home.setTextColor(tv_select_normal);
			break;
		}
	}

	private void clearUiBtn() {

		fr_tv_home.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_home_unselect, 0, 0);
		fr_tv_navi.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_shop_unselect, 0, 0);
		fr_tv_news.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_find_unselect, 0, 0);
		fr_tv_owner.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_owner_unselect, 0, 0);

		fr_tv_home.setTextColor(tv_unselect_normal);
		fr_tv_navi.setTextColor(tv_unselect_normal);
		fr_tv_news.setTextColor(tv_unselect_normal);
		fr_tv_owner.setTextColor(tv_unselect_normal);
	}

	/**
	 * One flag per tab index 0 to 3; the default case of switchFrame shares the MAIN_TAB_HOME
	 * slot.
	 */
	private boolean[] isAdd = new boolean[]{false,false,false,false};
	/**
	 * A message with what == MAIN_TAB_NAVI opens the shop tab with TAG = tv_online_local. Every
	 * other value goes to home. The switch runs when the main looper handles the message, not
	 * inside the caller.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int tag = msg.what;
			if (MAIN_TAB_NAVI == tag) {
				Bundle bundle = new Bundle();
				// TAG carries the view id R.id.tv_online_local; showFrame either sets it as the
				// shop fragment's first arguments or merges it into the existing ones.
				bundle.putInt("TAG", R.id.tv_online_local);
				switchFrame(tag, bundle);
			}else{
				switchFrame(MAIN_TAB_HOME, null);
			}
		}
	};

	@Override
	public void onLocationChanged(AMapLocation location) {

		// A non-null location with error code 0 supplies its district; any failure passes an empty
		// string instead.
		if (location != null && location.getErrorCode() == 0) {
			updatePlace(location.getDistrict());
		} else {
			updatePlace("");
		}

	}

	private void updatePlace(String text) {
		// When Tools.isEmpty reports the text empty, the city held in ApplicationData.m_StrCity is
		// shown; otherwise the district is trimmed first.
		if (Tools.isEmpty(text)) {
			tv_CurPlace.setText(ApplicationData.m_StrCity);
		} else {

			tv_CurPlace.setText(text.toString().trim());
		}
	}

	@Override
	public void onBackPressed() {

		// A true return means the fragment consumed the back press, and the counter is left
		// unchanged.
		if (travelBaseFragment != null && travelBaseFragment.onBackPressed()) {

		} else {
			// The first back press shows a toast and the second consecutive one exits through
			// exitActivity. For example, back, back exits, while back, touch, back shows the toast
			// twice because dispatchTouchEvent resets the counter.
			mBackKeyTimes++;
			if (mBackKeyTimes == 1) {
				Tools.showToast(this.getString(R.string.quitapp), true);
			} else {
				ApplicationData.m_GlobalContext.exitActivity();
			}
		}
	}

	private int mBackKeyTimes = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key events pass through here before onBackPressed, so only non-back keys reset the
		// counter.
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
			mBackKeyTimes = 0;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch resets the count, so an exit needs two back presses with no touch between
		// them.
		mBackKeyTimes = 0;
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 退出账户回调函数
	 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A logout result (0x200) goes to home and 0x300 goes to the shop tab with its TAG, both
		// through the handler. Request 11 stores the chosen hotCityBean in the home fragment's
		// arguments, which exist because showFrame always sets them on add. Results other than
		// RESULT_OK are ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_LOGIN_OUT_CODE) {
			handler.sendEmptyMessage(MAIN_TAB_HOME);
		}else if (resultCode == Activity.RESULT_OK && requestCode == 0x300) {
			handler.sendEmptyMessage(MAIN_TAB_NAVI);
		} else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
			if (this.frameHome != null) {
				HotCityBean hotCityBean = (HotCityBean) data.getExtras().getSerializable("hotCityBean");
				if (hotCityBean != null && this.frameHome.getArguments() != null)
					this.frameHome.getArguments().putSerializable("hotCityBean", hotCityBean);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		/*********** 关闭定位服务 *************/
		Intent intent = new Intent(MainFrameActivity.this, GuoServiceLocation.class);
		// Stops the GuoServiceLocation started in onCreate.
		stopService(intent);
	}
}
