/*
 * Builds the travel guide screen from three sections: a banner carousel, a travel agency grid and
 * a grid of featured goods, each filled by its own getApp request with a different module code.
 * getWeb issues all three requests, and each response appends the returned items to that section's
 * list and pushes the whole list to the banner or grid adapter. The three requests share
 * m_MapParams, which each one clears and refills before sending. Taps on grid items are routed by
 * grid id to intentActivityFromType with the matching item, and the banner's playback follows the
 * activity's pause, resume and destroy.
 */
package com.pelratix.qixian.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.ComHomeBaseBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.ui.adapter.StrategyGridviewAdapter;
import com.pelratix.qixian.ui.adapter.StrategyGridviewTopAdapter;
import com.pelratix.qixian.ui.manager.MyDebugManager;
import com.pelratix.scroview.PullToRefreshBase;
import com.pelratix.scroview.PullToRefreshScrollView;
import com.pelratix.scroview.banner.view.GuoBannerScrollerView;
import com.pelratix.utils.Tools;
import com.pelratix.widget.GuoGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 首页--旅游攻略的界面
 */
public class HomeStrategyActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {
	/**
	 * 上边的GridView--服务--旅行社
	 **/
	private GuoGridView m_TravelGuoGridview;

	// Activity
	/** 返回按钮 **/
	ImageView m_ImgView_Back;
	/** 标题 **/
	private TextView m_Txt_TitleName;
	/** 旅行社-更多 **/
	private TextView m_Txt_TravelMore;
	/** 精品的GridView **/
	private GuoGridView m_StrateGridview;
	/** 精品-更多 **/
	private TextView m_Txt_StrateMore;
	/** 参数 **/
	private Map<String, String> m_MapParams = new HashMap<String, String>();
	/** 广告，旅游社，精品Code **/
	private String m_Str_Travel_Code = "600004", m_Str_Banner_Code = "600005",
			m_Str_Godd_Code = "600006";
	
	// banner
	// 广告轮播图
	private GuoBannerScrollerView mBannerView;
	// 旅游社
	private List<ComHomeBaseBean> mDataTravelAgency;
	// 精品
	private List<ComHomeBaseBean> mDataGood;
	// banner
	private List<ComHomeBaseBean> mDataBanner;
	// banner
	private List<String> mDataBannerImage;
	// 精品
	private StrategyGridviewAdapter strGridViewAdapter;
	// 旅游社
	private StrategyGridviewTopAdapter strGridViewTopAapter;

	/**
	 * initView must run first, because initData sets the mode on m_PullToView and the responses it
	 * triggers write into the adapters created there.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.strategy_activity);
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		// Activity
		m_ImgView_Back = (ImageView) findViewById(R.id.pubtle_img_back);
		m_Txt_TitleName = (TextView) findViewById(R.id.pubtle_txt_name);
		m_Txt_TitleName.setText("旅游攻略");
		// 自定义的Scroview
		m_PullToView = (PullToRefreshScrollView) findViewById(R.id.frag_main_scroview);
		// 广告
		mBannerView = (GuoBannerScrollerView) findViewById(R.id.public_banner_item);
		mBannerView.setLayoutParams(Tools.getBannerLayout(this));
		// 添加到全局容器
		ApplicationData.m_GlobalContext.addStackView(mBannerView);
		// 旅游社
		m_TravelGuoGridview = (GuoGridView) findViewById(R.id.strate_center_gridview);
		m_Txt_TravelMore = (TextView) findViewById(R.id.strate_center_more);
		// 精品
		m_StrateGridview = (GuoGridView) findViewById(R.id.strate_below_gridview);
		m_Txt_StrateMore = (TextView) findViewById(R.id.strate_below_more);
		strGridViewAdapter = new StrategyGridviewAdapter(this);
		strGridViewTopAapter= new StrategyGridviewTopAdapter(this);
		// 旅游
		m_TravelGuoGridview.setAdapter(strGridViewTopAapter);
		// 精品
		m_StrateGridview.setAdapter(strGridViewAdapter);
	}

	@Override
	protected void registerListener() {
		m_ImgView_Back.setOnClickListener(this);
		m_PullToView.setOnRefreshListener(this);
		m_TravelGuoGridview.setOnItemClickListener(this);
		m_StrateGridview.setOnItemClickListener(this);
		m_Txt_TravelMore.setOnClickListener(this);
		m_Txt_StrateMore.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Pulling is turned off, so while this mode is set a user pull does not reach either
		// refresh callback below.
		m_PullToView.setMode(PullToRefreshBase.Mode.DISABLED);
		// 服务广告，旅游社，精品商品
		mDataBanner = new ArrayList<ComHomeBaseBean>();
		mDataTravelAgency = new ArrayList<ComHomeBaseBean>();
		mDataGood = new ArrayList<ComHomeBaseBean>();
		mDataBannerImage = new ArrayList<String>();
		if (MyDebugManager.IS_DEBUG_TEST) {
			loadMoreData();
		} else {
			loadMoreData();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.pubtle_img_back:
			finish();
			break;
		// Only the travel agency more label opens a list screen. The featured more label is
		// registered but falls through to the default case.
		case R.id.strate_center_more:
			goToActivity(TravelListActivity.class, null);
			break;
		default:
			break;
		}
	}

	/** 刷新页面的网络访问 **/
	private void loadMoreData() {
		getWeb();
	}

	/** 旅行社，精品，广告，的请求访问 **/
	private void getWeb() {
		// The dialog is shown after all three requests are issued. It is hidden by the travel
		// agency and featured responses or errors, but the banner request never calls hideDialog.
		getWebBanner();
		getWebTravelAgency();
		getWebGood();
		showDialog();
	}

	private void getWebBanner() {
		m_MapParams.clear();
		m_MapParams.put("code", m_Str_Banner_Code);
		// The start offset is the number of items already held, which is 0 on first load because
		// initData creates the lists empty.
		m_MapParams.put("start", mDataBanner.size() + "");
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
								// An empty result leaves the banner unchanged. A non-empty one is
								// appended and the whole list is converted again.
								if (mData.size() != 0) {
									mDataBanner.addAll(mData);
									switchString(mDataBanner);
								}
							} else if (response.getRet() == 11010) {
								if (MyDebugManager.IS_DEBUG_TEST) {
									Tools.showToast(response.getMsg(), true);
								}
							} else {
								if (MyDebugManager.IS_DEBUG_TEST) {
									Tools.showToast(response.getMsg(), true);
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}

	/** 广告解析成String类型，最多取5条 **/
	private void switchString(List<ComHomeBaseBean> items) {
		// i and size advance together, so the loop stops at the smaller of the list size and 5.
		// For example, 7 banner items give 5 picture URLs and 3 give 3. The list is rebuilt from
		// scratch on each call, so it always holds the first entries of mDataBanner.
		mDataBannerImage.clear();
		int size = 0;
		for (int i = 0; i < items.size() && size < 5; i++, size++) {
			mDataBannerImage.add(items.get(i).getPicUrl());
		}
		if (mBannerView != null) {
			mBannerView.setDatas(mDataBannerImage);
		}
	}

	/** 旅游社 **/
	private void getWebTravelAgency() {
		// Same flow as the banner request but with the travel agency code. Results accumulate in
		// mDataTravelAgency, the whole list goes to the top grid adapter, and both success and
		// error hide the dialog.
		m_MapParams.clear();
		m_MapParams.put("code", m_Str_Travel_Code);
		m_MapParams.put("start", mDataTravelAgency.size() + "");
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
								if (mData.size() != 0) {
									mDataTravelAgency.addAll(mData);
									strGridViewTopAapter.setItemsAndUpdate(mDataTravelAgency);
								}
							} else if (response.getRet() == 11010) {
								if (MyDebugManager.IS_DEBUG_TEST) {
									Tools.showToast(response.getMsg(), true);
								}
							} else {
								if (MyDebugManager.IS_DEBUG_TEST) {
									Tools.showToast(response.getMsg(), true);
								}
							}
						}
						hideDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideDialog();
					}
				});
	}

	/** 精品 **/
	private void getWebGood() {
		m_MapParams.clear();
		m_MapParams.put("code", m_Str_Godd_Code);
		m_MapParams.put("start", mDataGood.size() + "");
		// Asks for 12 featured items per request, a length the other two requests do not send.
		m_MapParams.put("iDisplayLength", "12");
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
								if (mData != null && mData.size() != 0) { 
									mDataGood.addAll(mData);
									strGridViewAdapter.setItemsAndUpdate(mDataGood);
								}
							} else {
								// Unlike the other two sections, any non-1 ret here shows the
								// server message whatever the debug flag is.
								Tools.showToast(response.getMsg(), true);
							}
						}
						hideDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						hideDialog();
					}
				});
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// 无实现
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// 隐藏加载框
		hideDialog();
	}

	/**
	 * GridView的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The parent grid's id picks which list the tapped position indexes, so each list must
		// stay in the same order as the items its grid shows. A tap on any other view does
		// nothing.
		int tag = parent.getId();
		if (tag == R.id.strate_center_gridview) {
			// 旅行社 根据Type跳转至Activity
			intentActivityFromType(mDataTravelAgency.get(position));
		} else if (tag == R.id.strate_below_gridview) {
			// 精品 根据Type跳转至Activity
			intentActivityFromType(mDataGood.get(position));
		}
	}
	
	
	// 轮播相关，进入后台时后需要调用
	@Override
	protected void onPause() {
		super.onPause();
		if (mBannerView != null) {
			mBannerView.setIsPlay(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mBannerView != null) {
			mBannerView.setIsPlay(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops looping and removes the banner's child views before dropping the reference.
		// onPause and onResume check the field for null before using it.
		if (mBannerView != null) {
			mBannerView.setIsLoop(false);
			// 销毁View
			mBannerView.removeAllViews();
			mBannerView = null;
		}
	}
}
