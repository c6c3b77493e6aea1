/*
 * Drives the home tab. onCreateView inflates the layout, then sets up views, listeners and data in
 * that order. The banner and the hot grid come from two HttpMain.getApp requests told apart by
 * their code parameter. Each reply refills its own list and view, and a tap on either hands the
 * matching ComHomeBaseBean to BaseActivity.intentActivityFromType. The place label shows the city
 * from the fragment's arguments, or ApplicationData.m_StrCity when there is none, and is redrawn
 * on resume and whenever the fragment is shown again.
 */
package com.pelratix.qixian.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.ComHomeBaseBean;
import com.pelratix.qixian.bean.HotCityBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.ui.activity.ApplicationData;
import com.pelratix.qixian.ui.activity.BaseActivity;
import com.pelratix.qixian.ui.activity.CityListActivity;
import com.pelratix.qixian.ui.activity.HistoryInfoActivity;
import com.pelratix.qixian.ui.activity.HomeAboutActivity;
import com.pelratix.qixian.ui.activity.HomeFoodListActivity;
import com.pelratix.qixian.ui.activity.HomeGotoAreaActivity;
import com.pelratix.qixian.ui.activity.HomeHotelListyActivity;
import com.pelratix.qixian.ui.activity.HomePlayeListActivity;
import com.pelratix.qixian.ui.activity.HomeSceneAreaListActivity;
import com.pelratix.qixian.ui.activity.HomeShopListActivity;
import com.pelratix.qixian.ui.activity.HomeStrategyActivity;
import com.pelratix.qixian.ui.activity.NoLoginActivity;
import com.pelratix.qixian.ui.activity.OldHistoryActivity;
import com.pelratix.qixian.ui.activity.ShopBusActivity;
import com.pelratix.qixian.ui.adapter.StrategyGridviewTopAdapter;
import com.pelratix.qixian.ui.manager.MyDebugManager;
import com.pelratix.scroview.banner.view.GuoBannerScrollerView;
import com.pelratix.scroview.banner.view.WiyunScrollerClickItemLister;
import com.pelratix.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页: the current place, the banner and the hot list from the server (getApp), and the entries
 * to the home screens. Shown again, it reloads the banner and the hot list.
 */
public class MainHomeFragment extends TravelBaseFragment {

	/** 首页广告 **/
	private String m_Str_Banner_Code = "600001";
	/** 首页热门 **/
	private String m_Str_Hot_Code = "600002";

	private TextView m_Txt_Place;
	// 广告轮播图
	private GuoBannerScrollerView mBannerView;
	private GridView m_HotGridView;
	private StrategyGridviewTopAdapter m_HotAdapter;
	/**
	 * Hot items in grid order, so a tap at position p opens mDataHot.get(p).
	 */
	private List<ComHomeBaseBean> mDataHot;
	/**
	 * Banner items, at most five. They are kept in the same order as mDataBannerImage so a banner
	 * index finds its item.
	 */
	private List<ComHomeBaseBean> mDataBanner;
	/**
	 * Picture URLs handed to the banner view.
	 */
	private List<String> mDataBannerImage;
	/**
	 * One parameter map shared by both requests; each request clears it and then puts its own code
	 * and start.
	 */
	private Map<String, String> m_MapParams = new HashMap<String, String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root params are not applied against the
		// container.
		mMainView = inflater.inflate(R.layout.frag_main_home, null);
		initViews();
		registerListener();
		// initData runs last because updatePlace writes m_Txt_Place and the replies write views
		// that initViews looks up.
		initData();
		return mMainView;
	}

	@Override
	protected void initViews() {
		m_Txt_Place = (TextView) mMainView.findViewById(R.id.frag_home_title_tv_place);
		mBannerView = (GuoBannerScrollerView) mMainView.findViewById(R.id.viewflow);
		// 首页的banner放在全局容器的最前面，一直循环
		ApplicationData.m_GlobalContext.addStackView(mBannerView);
		m_HotGridView = (GridView) mMainView.findViewById(R.id.home_hot_gridview);
		m_HotAdapter = new StrategyGridviewTopAdapter(getActivity());
		m_HotGridView.setAdapter(m_HotAdapter);
	}

	@Override
	protected void registerListener() {
		mMainView.findViewById(R.id.home_center_go).setOnClickListener(this);
		mMainView.findViewById(R.id.home_center_scenery).setOnClickListener(this);
		mMainView.findViewById(R.id.home_center_strategy).setOnClickListener(this);
		mMainView.findViewById(R.id.home_center_hotel).setOnClickListener(this);
		mMainView.findViewById(R.id.home_center_shop).setOnClickListener(this);
		mMainView.findViewById(R.id.home_center_foot).setOnClickListener(this);
		mMainView.findViewById(R.id.home_center_play).setOnClickListener(this);
		mMainView.findViewById(R.id.home_center_about).setOnClickListener(this);
		m_Txt_Place.setOnClickListener(this);
		mMainView.findViewById(R.id.home_old_ll).setOnClickListener(this);
		mMainView.findViewById(R.id.home_message).setOnClickListener(this);
		mMainView.findViewById(R.id.home_shop).setOnClickListener(this);
		// 广告、热门 根据Type跳转至Activity
		mBannerView.setOnItemClick(new WiyunScrollerClickItemLister() {
			// A banner click gives its index, which matches mDataBanner because the same loop
			// fills both banner lists. The Object variant is left empty.
			@Override
			public void onClickItem(int pos) {
				((BaseActivity) getActivity()).intentActivityFromType(mDataBanner.get(pos));
			}

			@Override
			public void onClickItem(Object object) {
			}
		});
		m_HotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The grid position indexes mDataHot, which holds the same items the adapter was
			// given.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((BaseActivity) getActivity()).intentActivityFromType(mDataHot.get(position));
			}
		});
	}

	@Override
	protected void initData() {
		// The lists must exist before getWeb, since the replies clear and fill them.
		mDataHot = new ArrayList<ComHomeBaseBean>();
		mDataBanner = new ArrayList<ComHomeBaseBean>();
		mDataBannerImage = new ArrayList<String>();
		updatePlace();
		getWeb();
	}

	@Override
	protected boolean hasCache() {
		return false;
	}

	@Override
	protected void initDebugDate() {

	}

	@Override
	public void onResume() {
		// Only the label is redrawn here; the banner and hot list are not reloaded on resume.
		super.onResume();
		// 选择城市后 hotCityBean 放在参数里
		updatePlace();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When shown again after being hidden, it redraws the label and reloads both lists. Hiding
		// does nothing.
		if (!hidden) {
			updatePlace();
			getWeb();
		}
	}

	/** 当前城市：选择的城市，没有则为默认城市 **/
	private void updatePlace() {
		// getArguments must not be null, so the fragment has to be created with a Bundle. A
		// missing key gives null, and a bean with an empty name also falls back to m_StrCity.
		HotCityBean hotCityBean = (HotCityBean) getArguments().getSerializable("hotCityBean");
		if (hotCityBean != null && !Tools.isEmpty(hotCityBean.getName())) {
			m_Txt_Place.setText(hotCityBean.getName());
		} else {
			m_Txt_Place.setText(ApplicationData.m_StrCity);
		}
	}

	@Override
	public void onClick(View v) {
		// One bundle is made per click. Only the go, play and old-history entries put a city in it
		// as "com_title_name", and that city is always ApplicationData.m_StrCity, not the name on
		// the place label. The other entries pass null.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.home_center_go:
			bundle.putString("com_title_name", ApplicationData.m_StrCity);
			Tools.intentClass(getActivity(), HomeGotoAreaActivity.class, bundle);
			break;
		case R.id.home_center_scenery:
			Tools.intentClass(getActivity(), HomeSceneAreaListActivity.class, null);
			break;
		case R.id.home_center_strategy:
			Tools.intentClass(getActivity(), HomeStrategyActivity.class, null);
			break;
		case R.id.home_center_hotel:
			Tools.intentClass(getActivity(), HomeHotelListyActivity.class, null);
			break;
		case R.id.home_center_shop:
			Tools.intentClass(getActivity(), HomeShopListActivity.class, null);
			break;
		case R.id.home_center_foot:
			Tools.intentClass(getActivity(), HomeFoodListActivity.class, null);
			break;
		case R.id.home_center_play:
			bundle.putString("com_title_name", ApplicationData.m_StrCity);
			Tools.intentClass(getActivity(), HomePlayeListActivity.class, bundle);
			break;
		case R.id.home_center_about:
			Tools.intentClass(getActivity(), HomeAboutActivity.class, null);
			break;
		case R.id.frag_home_title_tv_place:
			// 选中的城市由 MainFrameActivity.onActivityResult（请求码 11）放进参数
			Tools.intentResultClass(getActivity(), 11, CityListActivity.class, null);
			break;
		case R.id.home_old_ll:
			bundle.putString("com_title_name", ApplicationData.m_StrCity);
			Tools.intentClass(getActivity(), OldHistoryActivity.class, bundle);
			break;
		case R.id.home_message:
			Tools.intentClass(getActivity(), HistoryInfoActivity.class, null);
			break;
		case R.id.home_shop:
			// The cart opens only when HttpMain.getToken is non-empty; otherwise NoLoginActivity
			// opens instead.
			if (!TextUtils.isEmpty(HttpMain.getToken())) {
				Tools.intentClass(getActivity(), ShopBusActivity.class, null);
			} else {
				Tools.intentClass(getActivity(), NoLoginActivity.class, null);
			}
			break;
		default:
			break;
		}
	}

	/** 广告，热门 的请求访问 **/
	private void getWeb() {
		// The two requests are sent back to back and answer independently, so the banner and the
		// grid can update in either order.
		getWebBanner();
		getWebHot();
	}

	private void getWebBanner() {
		// "start" is always "0", so only the first page is asked for.
		m_MapParams.clear();
		m_MapParams.put("code", m_Str_Banner_Code);
		m_MapParams.put("start", "0");
		HttpMain.getApp(m_MapParams,
				new Response.Listener<Result<List<ComHomeBaseBean>>>() {
					@Override
					public void onResponse(Result<List<ComHomeBaseBean>> response) {
						if (response != null) {
							// A ret of 1 is success. Any other ret only shows the server's message
							// in debug builds, and a null reply or a network error changes
							// nothing.
							if (response.getRet() == 1) {
								List<ComHomeBaseBean> mData = response.getData(
										"appModuleInfos",
										new TypeToken<List<ComHomeBaseBean>>() {
										});
								// An empty or missing list keeps the banner that is already shown.
								if (mData != null && mData.size() != 0) {
									// 最多取5条
									mDataBannerImage.clear();
									mDataBanner.clear();
									// Takes at most five, so eight items from the server become
									// banner entries 0 to 4. Both lists are cleared first so a
									// reload replaces them rather than appending.
									for (int i = 0; i < mData.size() && i < 5; i++) {
										mDataBanner.add(mData.get(i));
										mDataBannerImage.add(mData.get(i).getPicUrl());
									}
									mBannerView.setDatas(mDataBannerImage);
								}
							} else if (MyDebugManager.IS_DEBUG_TEST) {
								Tools.showToast(response.getMsg(), true);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}

	private void getWebHot() {
		m_MapParams.clear();
		m_MapParams.put("code", m_Str_Hot_Code);
		m_MapParams.put("start", "0");
		HttpMain.getApp(m_MapParams,
				new Response.Listener<Result<List<ComHomeBaseBean>>>() {
					@Override
					public void onResponse(Result<List<ComHomeBaseBean>> response) {
						if (response != null) {
							if (response.getRet() == 1) {
								List<ComHomeBaseBean> mData = response.getData(
										"appModuleInfos",
										new TypeToken<List<ComHomeBaseBean>>() {
										});
								// Unlike the banner, an empty list still clears the grid; only a
								// missing list keeps the old items.
								if (mData != null) {
									mDataHot.clear();
									mDataHot.addAll(mData);
									m_HotAdapter.setItemsAndUpdate(mDataHot);
								}
							} else if (MyDebugManager.IS_DEBUG_TEST) {
								Tools.showToast(response.getMsg(), true);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}
}
