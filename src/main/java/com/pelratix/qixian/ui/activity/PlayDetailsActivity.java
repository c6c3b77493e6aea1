/*
 * Shows the detail page for one entertainment venue. onCreate binds the views first, then initData
 * reads the venue id from the launching Intent's extras and starts two requests. getWeb fills the
 * header, rating, sales, address, banner and service tags. getWebType fills the bookable product
 * list and the review list. Both requests, and the later goods-detail request, reuse one parameter
 * map and clear it before filling it. When the product adapter calls back with a product,
 * onBackActivity loads its details and opens a booking dialog, while onClick handles taps on the
 * back, phone, navigation and more-reviews views.
 */
package com.pelratix.qixian.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.ComDeatilsBaseBean;
import com.pelratix.qixian.bean.ComProductBean;
import com.pelratix.qixian.bean.ComReMarkBean;
import com.pelratix.qixian.bean.ComShopGoodsBaseBean;
import com.pelratix.qixian.bean.ComShopGoodsDetalisBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.ui.adapter.OnlinePlayAdapter;
import com.pelratix.qixian.ui.adapter.PublicParentInterBack;
import com.pelratix.qixian.ui.adapter.RemarkAdapter;
import com.pelratix.qixian.ui.manager.MyDialogManager;
import com.pelratix.qixian.ui.map.ComVisitActivity;
import com.pelratix.scroview.PullToRefreshBase;
import com.pelratix.scroview.PullToRefreshScrollView;
import com.pelratix.scroview.banner.view.GuoBannerScrollerView;
import com.pelratix.utils.Tools;
import com.pelratix.widget.GuoListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for its own views and is the callback target of OnlinePlayAdapter; onItemClick is
 * left empty.
 */
public class PlayDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener, PublicParentInterBack {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_play_catagary);
		initView();
		initData();
		registerListener();
	}

	/**
	 * 标题
	 */
	private TextView mTv_Title;
	/**
	 * 返回
	 */
	private ImageView mImg_Back;
	/**
	 * 上拉控件
	 */
	private PullToRefreshScrollView mPullToView;
	/**
	 * 广告
	 */
	private GuoBannerScrollerView mBannerView;
	/**
	 * 优惠订购布局
	 */
	private GuoListview lv_hotel_advance;
	/**
	 * 名称
	 */
	private TextView hotel_tv_name;
	// 评论数小于0 隐藏
	private TextView hotel_tv_commentnumber;
	// 价格
	private TextView hotel_tv_price;
	// 推荐好评百分比
	private TextView hotel_tv_scorestar;
	// 评分的星级
	private RatingBar hotel_tv_scorestars;
	// 县销量小于0 隐藏
	private TextView hotel_tv_totalsales;

	/**
	 * 总房间数 / 总订单数
	 */
	private TextView mTv_Hotel_count;
	/**
	 * 点评数量
	 */
	private TextView mTv_RemarkCount;
	/**
	 * 点评更多
	 */
	private TextView mTv_RemarkMore;
	/**
	 * 点评 ListView
	 */
	private GuoListview mGuolistView_Recomm;
	/**
	 * 导航
	 */
	private LinearLayout mLin_Navi;
	/**
	 * 电话
	 */
	private LinearLayout mLin_Call;
	/**
	 * 地址
	 */
	private TextView mTv_Adress;
	/**
	 * 服务说明
	 */
	private LinearLayout mLiner_Service;
	/**
	 * 服务
	 */
	private RelativeLayout mLiner_Center_Servie;

	/**
	 * Shared request parameter map; each request method clears it and then puts only its own key
	 * before sending.
	 */
	private Map<String, String> m_MapParams = new HashMap<String, String>();
	private Bundle mBundle = new Bundle();
	/**
	 * 商家信息 数据
	 */
	private ComDeatilsBaseBean mDataShoperBase;
	/**
	 * 商品集合 数据
	 */
	private ComShopGoodsBaseBean mDataBase;
	/**
	 * 商品 数据
	 */
	private List<ComProductBean> mDataTick;
	/**
	 * 点评 数据
	 */
	private List<ComReMarkBean> mDataRemark;

	/**
	 * Venue id read from the product_id extra in initData; it is sent as partyId by getWeb, as
	 * shopId by getWebType, and as id to the reviews screen.
	 */
	private String partyId;

	private RemarkAdapter mRemarkAdapter;
	/**
	 * Given this activity as its callback target in initData, so product actions arrive in
	 * onBackActivity.
	 */
	private OnlinePlayAdapter onlinePlayAdapter;

	@SuppressLint("InflateParams")
	@Override
	protected void initView() {
		mTv_Title = (TextView) findViewById(R.id.pubtle_txt_name);
		mImg_Back = (ImageView) findViewById(R.id.pubtle_img_back);
		mPullToView = (PullToRefreshScrollView) findViewById(R.id.frag_main_scroview);

		mBannerView = (GuoBannerScrollerView) findViewById(R.id.public_banner_item);

		lv_hotel_advance = (GuoListview) findViewById(R.id.lv_hotel_advance);

		hotel_tv_name = (TextView) findViewById(R.id.name);
		hotel_tv_commentnumber = (TextView) findViewById(R.id.commentnumber);
		hotel_tv_price = (TextView) findViewById(R.id.price);
		hotel_tv_scorestar = (TextView) findViewById(R.id.reviewscore);
		hotel_tv_scorestars = (RatingBar) findViewById(R.id.start);
		hotel_tv_totalsales = (TextView) findViewById(R.id.sales);

		mTv_Hotel_count = (TextView) findViewById(R.id.hotel_center_tv_count);
		mTv_RemarkMore = (TextView) findViewById(R.id.fdb_tv_remar_more);
		mGuolistView_Recomm = (GuoListview) findViewById(R.id.food_bellow_listview);

		mTv_RemarkCount = (TextView) findViewById(R.id.fdb_tv_remar_count);
		mTv_RemarkMore = (TextView) findViewById(R.id.fdb_tv_remar_more);
		mLin_Navi = (LinearLayout) findViewById(R.id.hotel_lin_navi);
		mLin_Call = (LinearLayout) findViewById(R.id.hotel_lin_phone);
		mTv_Adress = (TextView) findViewById(R.id.hotel_tv_adrss);
		mLiner_Service = (LinearLayout) findViewById(R.id.hotel_lin_service);
		mLiner_Center_Servie = (RelativeLayout) findViewById(R.id.hotel_center_service);
	}

	@Override
	protected void initData() {
		// Made visible up front; isShowView may change this once seller data arrives.
		hotel_tv_commentnumber.setVisibility(View.VISIBLE);

		mBannerView.setLayoutParams(Tools.getBannerLayout(this));
		ApplicationData.m_GlobalContext.addStackView(mBannerView);

		// Mode DISABLED is set on the pull view, and no refresh listener is registered anywhere in
		// this class.
		mPullToView.setMode(PullToRefreshBase.Mode.DISABLED);
		// The service center block is hidden here and nothing in this class shows it again.
		mLiner_Center_Servie.setVisibility(View.GONE);
		// This replaces the empty Bundle. Without extras partyId stays null, both requests send
		// a null id and a new empty Bundle is kept for the navigation click.
		mBundle = this.getIntent().getExtras();
		if (mBundle != null) {
			partyId = Tools.getSubString(mBundle.getString("product_id"), ".");
		} else {
			mBundle = new Bundle();
		}
		mTv_Title.setText("娱乐" + "详情");

		// The adapters and both lists must exist before the requests below, because the request
		// callbacks write into them.
		onlinePlayAdapter = new OnlinePlayAdapter(this);
		onlinePlayAdapter.setInterFace(this);
		lv_hotel_advance.setAdapter(onlinePlayAdapter);
		lv_hotel_advance.setFocusable(false);

		mRemarkAdapter = new RemarkAdapter(this);
		mGuolistView_Recomm.setAdapter(mRemarkAdapter);
		mGuolistView_Recomm.setFocusable(false);

		mDataTick = new ArrayList<ComProductBean>();
		mDataRemark = new ArrayList<ComReMarkBean>();

		// The two requests run independently and either may finish first; a failure in getWeb is
		// silent, while a failure in getWebType shows a network toast.
		getWeb();
		getWebType();
	}

	@Override
	protected void registerListener() {
		mImg_Back.setOnClickListener(this);
		mTv_RemarkMore.setOnClickListener(this);

		mLin_Navi.setOnClickListener(this);
		mLin_Call.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		ComShopGoodsDetalisBean bean = null;
		if (v.getTag() instanceof ComShopGoodsDetalisBean) {
			bean = (ComShopGoodsDetalisBean) v.getTag();
		}
		switch (id) {
		case R.id.pubtle_img_back:
			finish();
			break;
		case R.id.hotel_lin_phone:
			// A call dialog opens only when seller data has loaded and its first service number is
			// non-empty; the whole number list goes to the dialog.
			if (mDataShoperBase != null && mDataShoperBase.getServiceMobile().size() > 0
					&& !TextUtils.isEmpty(mDataShoperBase.getServiceMobile().get(0))) {
				MyDialogManager.getManagerInstance().showPhoneDialog(this, mDataShoperBase.getServiceMobile());
			} else {
				Tools.showToast("该商家暂不提供联系方式", false);
			}
			break;
		case R.id.hotel_lin_navi:
			// Clearing drops the launching extras held in mBundle, but partyId has already been
			// copied out. If seller data has not arrived yet, the tap does nothing.
			mBundle.clear();
			if (mDataShoperBase != null) {
				mBundle.putString("spot_bundle_id", mDataShoperBase.getId());
				mBundle.putString("spot_bundle_name", mDataShoperBase.getName());
				mBundle.putString("spot_bundle_lant", mDataShoperBase.getLatitude());
				mBundle.putString("spot_bundle_long", mDataShoperBase.getLongitude());
				// The image key is added only when at least one image URL exists, and only the
				// first URL is used.
				if (mDataShoperBase.getImgUrl() != null && mDataShoperBase.getImgUrl().size() > 0) {
					mBundle.putString("spot_bundle_img_url", mDataShoperBase.getImgUrl().get(0));
				}
				goToActivity(ComVisitActivity.class, mBundle);
			}
			break;
		case R.id.fdb_tv_remar_more:
			Bundle bundle = new Bundle();
			// The reviews screen gets type "2" and the venue id, which stays null if the activity
			// started without extras.
			bundle.putString("type", "2");
			bundle.putString("id", partyId);
			Tools.intentClass(this, MyReviewsActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackActivity(View v, Object object) {
		if (object != null && object instanceof ComProductBean) {
			getWebGoodsDetails((ComProductBean) object);
		} else {
			hideDialog();
		}
	}

	private void getWebGoodsDetails(final ComProductBean comProductBean) {
		String goodsId = Tools.getSubString(comProductBean.getId(), ".");
		// Cleared so that keys from the seller or shop requests are not sent with productId.
		m_MapParams.clear();
		m_MapParams.put("productId", goodsId);
		HttpMain.getShopGoodsDetails(m_MapParams, new Response.Listener<Result<Object>>() {

			@Override
			public void onResponse(Result<Object> response) {
				// hideDialog runs on every reply and on a network error. The booking dialog
				// opens only if ret == 1 and parsing gives a bean.
				if (response != null && response.getRet() == 1) {
					ComShopGoodsDetalisBean bean = ComShopGoodsDetalisBean.parse(response);
					if (bean != null) {
						MyDialogManager.instance.showComReserveDialog(PlayDetailsActivity.this, bean, false,
								comProductBean);
					}
				} else {
					Tools.showToast(Tools.getString(R.string.no_data), false);
				}
				hideDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideDialog();
				Tools.showToast(Tools.getString(R.string.net_no_wifi), false);
			}
		});
	}

	/**
	 * 获取商家数据
	 */

	public void getWeb() {
		m_MapParams.clear();
		m_MapParams.put("partyId", partyId);
		HttpMain.getSellerDetails(m_MapParams, new Response.Listener<Result<ComDeatilsBaseBean>>() {

			@Override
			public void onResponse(Result<ComDeatilsBaseBean> response) {
				if (response != null) {
					if (response.getRet() == 1) {
						mDataShoperBase = response.getData("sellerDetail", new TypeToken<ComDeatilsBaseBean>() {
						});
						if (mDataShoperBase != null) {
							hotel_tv_name.setText(mDataShoperBase.getName());

							// A null or empty satisfaction value shows the fixed "0%满意" text.
							if (!TextUtils.isEmpty(mDataShoperBase.getSatisfaction())) {
								hotel_tv_scorestar.setText(mDataShoperBase.getSatisfaction() + "满意");
							} else {
								hotel_tv_scorestar.setText("0%满意");
							}
							String scoreStar = mDataShoperBase.getScoreStar();
							// A missing or empty score shows zero stars.
							float score = TextUtils.isEmpty(scoreStar) ? 0f : Float.parseFloat(scoreStar);
							// A non-empty score must be a float string; for example, "4.5" sets
							// 4.5 stars.
							hotel_tv_scorestars.setRating(score);
							hotel_tv_totalsales.setText("已售出"
									+ Tools.getSubString(mDataShoperBase.getTotalSales(), ".") + "份");
							isShowView(hotel_tv_totalsales, mDataShoperBase.getTotalSales());

							hotel_tv_commentnumber.setText("已有"
									+ Tools.getSubString(mDataShoperBase.getCommentNumber(), ".") + "人点评");
							isShowView(hotel_tv_commentnumber, mDataShoperBase.getCommentNumber());

							Tools.setTextViewComm(hotel_tv_price, null, mDataShoperBase.getPrice(),
									mDataShoperBase.getPriceDisc());

							mTv_Adress.setText(mDataShoperBase.getAddress());

							// mBannerView is null after onDestroy, so a reply that arrives later
							// skips the banner.
							if (mBannerView != null) {
								mBannerView.setDatas(mDataShoperBase.getImgUrl());
							}
							// Builds the service tags from serviceSupportName, or hides the
							// service row.
							addRunView(mDataShoperBase.getServiceSupportName());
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

	/**
	 * 获取商品数据
	 */

	public void getWebType() {
		m_MapParams.clear();
		m_MapParams.put("shopId", partyId);
		HttpMain.getShopList(m_MapParams, new Response.Listener<Result<ComShopGoodsBaseBean>>() {

			@Override
			public void onResponse(Result<ComShopGoodsBaseBean> response) {
				if (response != null) {
					if (response.getRet() == 1) {
						mDataBase = response.getData(new TypeToken<ComShopGoodsBaseBean>() {
						});
						if (mDataBase != null) {
							List<ComProductBean> products = mDataBase.getProducts();
							if (products != null && products.size() > 0) {
								// Products are appended without clearing, and the adapter receives
								// the whole list. A null or empty product list leaves the adapter
								// unchanged.
								mDataTick.addAll(products);
								onlinePlayAdapter.setItemsAndUpdate(mDataTick);
							}
							// The count is the list size, so three products show "预定  ( 3 )". It
							// is set even when no products arrive, showing 0.
							mTv_Hotel_count.setText("预定  ( " + mDataTick.size() + " )");

							List<ComReMarkBean> reviews = mDataBase.getReviews();
							if (reviews != null && reviews.size() > 0) {
								// Reviews replace the previous list, but only when the reply holds
								// at least one.
								mDataRemark.clear();
								mDataRemark.addAll(reviews);
								mRemarkAdapter.setItemsAndUpdate(mDataRemark);
							}
							mTv_RemarkCount.setText("点评  ( "
									+ Tools.getSubString(mDataBase.getTotalreviews(), ".") + " )");
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Tools.showToast(Tools.getString(R.string.net_no_wifi), false);
			}
		});
	}

	/**
	 * Only the first entry is checked: if it is non-empty, the full list goes to Tools.addRunView;
	 * otherwise the row becomes INVISIBLE and keeps its space. A null or empty list also hides it.
	 */
	private void addRunView(List<String> runStr) {
		if (runStr != null && runStr.size() > 0) {
			if (!Tools.isEmpty(runStr.get(0))) {
				Tools.addRunView(this, mLiner_Service, 10, 30, 10, runStr);
			} else {
				mLiner_Service.setVisibility(View.INVISIBLE);
			}
		} else {
			mLiner_Service.setVisibility(View.INVISIBLE);
		}
	}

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
		// Stops looping, drops the child views and nulls the field, so later callbacks and
		// lifecycle checks skip the banner.
		super.onDestroy();
		if (mBannerView != null) {
			mBannerView.setIsLoop(false);
			mBannerView.removeAllViews();
			mBannerView = null;
		}
	}
}
