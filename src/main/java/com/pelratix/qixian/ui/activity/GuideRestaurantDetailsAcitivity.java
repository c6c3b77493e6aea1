/*
 * Shows a restaurant seller's detail page. The shop id from the launching intent drives two
 * requests: one for the seller's profile (name, price, rating, sales, address, banner images and
 * service tags) and one for its bookable products and reviews. onCreate runs initView, initData
 * and registerListener in that order, so views and adapters exist before the requests are sent.
 * The seller bean kept from the first response is what the navigation and phone buttons read
 * later. A product tap in the booking list comes back through onBackActivity, which fetches that
 * product's details and opens a reservation dialog.
 */
package com.pelratix.qixian.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.pelratix.qixian.bean.HotelDetailsServiceBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.ui.adapter.HotelAdapter;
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
 * @desc: 餐饮详情
 */
public class GuideRestaurantDetailsAcitivity extends BaseActivity implements PublicParentInterBack {
	// 服务器返回基础数据
	private ComShopGoodsBaseBean mDataBase; // 服务器返回基础数据
	/**
	 * Seller details from the last successful getWeb response; it stays null until then, and
	 * onClick checks for null before reading it.
	 */
	private ComDeatilsBaseBean mDataShoperBase;
	/**
	 * Collects products across getWebTicket responses; it is created in initData before any
	 * request is sent.
	 */
	private List<ComProductBean> mDataTick;
	private List<ComReMarkBean> mDataRemark;
	private RemarkAdapter mRemarkAdapter;
	private HotelAdapter hotelAdapter;
	
	private Map<String, HotelDetailsServiceBean> mServiceMaps = new HashMap<String, HotelDetailsServiceBean>();
	private List<String> mServiceData = new ArrayList<String>();
	private GuoBannerScrollerView mBannerView;

	/**
	 * lv_hotel_advance lists the bookable products and mGuolistView_Recomm lists the reviews.
	 */
	private GuoListview lv_hotel_advance, mGuolistView_Recomm;
	//	私有变量
	private String  mStr_ShopId;// 产品id

	// 公共控件
	private TextView mTv_Title;
	private ImageView mImg_Back;
	
	/**
	 * Request parameters shared by getWeb, getWebTicket and getWebGoodsDetails; each one clears
	 * the map before adding its own key.
	 */
	private Map<String, String> m_MapParams=new HashMap<String, String>();
	/**
	 * Reused on every navigation tap, so it is cleared first and no key from an earlier tap, such
	 * as an image url, carries over.
	 */
	private Bundle mBundle=new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catering_details);

		Bundle bundle = getIntent().getExtras();
		// Without extras the id stays null, and both requests in initData then send nothing,
		// because each checks the id with Tools.isEmpty first.
		if (bundle != null) {
			mStr_ShopId=Tools.getSubString(bundle.getString("product_id"), ".");
		}
		// initData sends requests whose callbacks write to views and adapters, so initView must
		// run before it.
		initView();
		initData();
		registerListener();
	}


	@Override
	protected void initView() {
		mTv_Title=(TextView)findViewById(R.id.pubtle_txt_name);	
		mImg_Back=(ImageView)findViewById(R.id.pubtle_img_back);
	
		m_PullToView=(PullToRefreshScrollView)findViewById(R.id.frag_main_scroview);
		hotel_tv_commentnumber = (TextView) findViewById(R.id.commentnumber);
		hotel_tv_name = (TextView) findViewById(R.id.name);
		hotel_tv_price = (TextView) findViewById(R.id.price);
		hotel_tv_scorestar = (TextView) findViewById(R.id.reviewscore);
		hotel_tv_scorestars = (RatingBar) findViewById(R.id.start);
		hotel_tv_totalsales = (TextView) findViewById(R.id.sales);
		mTv_Hotel_count = (TextView) findViewById(R.id.hotel_center_tv_count);
		fdb_tv_remar_count=(TextView)findViewById(R.id.fdb_tv_remar_count);
		mBannerView = (GuoBannerScrollerView) findViewById(R.id.public_banner_item);	
		// The banner's size comes from Tools.getBannerLayout for this activity.
		mBannerView.setLayoutParams(Tools.getBannerLayout(GuideRestaurantDetailsAcitivity.this));
		ApplicationData.m_GlobalContext.addStackView(mBannerView);
		
		mLin_Navi=(LinearLayout)findViewById(R.id.hotel_lin_navi);
		mLin_Call=(LinearLayout)findViewById(R.id.hotel_lin_phone);
		mTv_Adress=(TextView)findViewById(R.id.hotel_tv_adrss);
		
		mLiner_Service=(LinearLayout)findViewById(R.id.hotel_lin_service);
		mTv_RemarkMore=(TextView)findViewById(R.id.fdb_tv_remar_more);
		lv_hotel_advance = (GuoListview) findViewById(R.id.lv_hotel_advance);
		hotelAdapter = new HotelAdapter(this,GuideRestaurantDetailsAcitivity.this);
		lv_hotel_advance.setAdapter(hotelAdapter);
		mGuolistView_Recomm=(GuoListview)findViewById(R.id.food_bellow_listview);
		mRemarkAdapter=new RemarkAdapter(this);
		mGuolistView_Recomm.setAdapter(mRemarkAdapter);
		mLiner_Center_Servie=(RelativeLayout)findViewById(R.id.hotel_center_service);
		mLiner_Center_add=(LinearLayout)findViewById(R.id.hotel_detail_center_service);
	}
	
	@Override
	protected void registerListener() {
		mImg_Back.setOnClickListener(this);
		mTv_RemarkMore.setOnClickListener(this);
		mLiner_Center_Servie.setOnClickListener(this);
		mLin_Navi.setOnClickListener(this);
		mLin_Call.setOnClickListener(this);
		// The adapter reports product taps back to this activity through onBackActivity.
		hotelAdapter.setInterFace(this);
	}

	@Override
	protected void initData() {
		mTv_Title.setText("餐饮");
		// Both counters show zero until getWebTicket fills them in.
		mTv_Hotel_count.setText("预定"+"(0)");
		fdb_tv_remar_count.setText("点评"+"(0)");
		hotel_tv_commentnumber.setVisibility(View.VISIBLE);
		//滚动控件设置
		m_PullToView.setMode(PullToRefreshBase.Mode.DISABLED);
		mDataTick=new ArrayList<ComProductBean>();
		mDataRemark=new ArrayList<ComReMarkBean>();
		// The lists sit inside the scroll view and are made non-focusable so they do not take
		// focus there.
		mGuolistView_Recomm.setFocusable(false);
		lv_hotel_advance.setFocusable(false);
		// The two requests are sent one after the other, and each clears the shared parameter map
		// before filling it.
		getWeb();
		getWebTicket();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.pubtle_img_back:
			finish();
			break;
		case R.id.hotel_lin_navi://导航
			mBundle.clear();
			// Before the seller details arrive, a navigation tap does nothing.
			if(mDataShoperBase!=null){
				mBundle.putString("spot_bundle_id", mDataShoperBase.getId());
				mBundle.putString("spot_bundle_name", mDataShoperBase.getName());
				mBundle.putString("spot_bundle_lant", mDataShoperBase.getLatitude());
				mBundle.putString("spot_bundle_long", mDataShoperBase.getLongitude());
				// Only the first image is passed on, and only when the list has at least one
				// entry.
				if(mDataShoperBase.getImgUrl()!=null&&mDataShoperBase.getImgUrl().size()>0){
					mBundle.putString("spot_bundle_img_url", mDataShoperBase.getImgUrl().get(0));
				}
				goToActivity(ComVisitActivity.class, mBundle);	
			}
			break;
		case R.id.hotel_lin_phone://电话
			// The phone dialog opens only when the details are loaded and the first number is not
			// empty, and then it gets the whole number list; every other case, including details
			// not loaded yet, shows the no-contact toast.
			if(mDataShoperBase!=null&&mDataShoperBase.getServiceMobile().size()>0
					&&!TextUtils.isEmpty(mDataShoperBase.getServiceMobile().get(0))){
					//显示拨打电话功能
					MyDialogManager.getManagerInstance().showPhoneDialog(this, mDataShoperBase.getServiceMobile());	
			}
			else{
				Tools.showToast("该商家暂不提供联系方式", false);
			}
			break;
		case R.id.fdb_tv_remar_more:
			Bundle reviewsBundle=new Bundle();
			// Opens the full review list with type "2" and the shop id from the intent, so it
			// works even before any response comes back.
			reviewsBundle.putString("type", "2");
			reviewsBundle.putString("id", mStr_ShopId);
			Tools.intentClass(this, MyReviewsActivity.class, reviewsBundle);
			break;
		default:
			break;
		}		
	}
	
	//详情数据
	private TextView mTv_Hotel_count,hotel_tv_commentnumber,hotel_tv_name,hotel_tv_price,hotel_tv_scorestar,hotel_tv_totalsales;//订单
	private RatingBar hotel_tv_scorestars;//满意度
	private TextView mTv_Adress,fdb_tv_remar_count;
	private LinearLayout mLin_Navi;
	private RelativeLayout mLiner_Center_Servie;
	private LinearLayout mLin_Call, mLiner_Service, mLiner_Center_add;
	private TextView mTv_RemarkMore;
	
	//网络请求
	/**
	 * 获取景点或餐饮详情
	 */
	public void getWeb(){
		m_MapParams.clear();
		// With an empty id nothing is sent and no toast is shown.
		if(!Tools.isEmpty(mStr_ShopId)){
			m_MapParams.put("partyId", mStr_ShopId);
			HttpMain.getSellerDetails(m_MapParams, new Response.Listener<Result<ComDeatilsBaseBean>>() {

				@Override
				public void onResponse(Result<ComDeatilsBaseBean> response) {
					ComDeatilsBaseBean mBean=null;
					if(response!=null){
						// A ret of 1 means success; any other ret, or a null response, shows the
						// no-data toast and leaves the placeholders in place.
						if(response.getRet()==1){
							// The seller object is read from the "sellerDetail" key of the
							// response data.
							mBean=response.getData("sellerDetail", new TypeToken<ComDeatilsBaseBean>() {});
							if(mBean!=null){
								mDataShoperBase=mBean;
								//评论
								hotel_tv_commentnumber.setText("已有"+Tools.getSubString(mBean.getCommentNumber(), ".")+"人点评");
								isShowView(hotel_tv_commentnumber, mBean.getCommentNumber());
								hotel_tv_name.setText(mBean.getName());
								Tools.setTextViewComm(hotel_tv_price, null, mBean.getPrice(), mBean.getPriceDisc());
								// An empty satisfaction value shows "0%满意"; otherwise the server
								// string is used as it is, so "95%" becomes "95%满意".
								if(!TextUtils.isEmpty(mBean.getSatisfaction()))
									hotel_tv_scorestar.setText(mBean.getSatisfaction()+"满意");
								else
									hotel_tv_scorestar.setText("0%满意");
								String strStar=mBean.getScoreStar();
								// A missing or empty score gives no stars; "4.5" gives 4.5 stars.
								float star=TextUtils.isEmpty(strStar)?0f:Float.parseFloat(strStar);
								hotel_tv_scorestars.setRating(star);
								hotel_tv_totalsales.setText("已售出"+Tools.getSubString(mBean.getTotalSales(), ".")+"份");
								isShowView(hotel_tv_totalsales, mBean.getTotalSales());
								mTv_Adress.setText(mBean.getAddress());
								
								//广告
								if(mBannerView!=null){
								mBannerView.setDatas(mBean.getImgUrl());
								}
								//服务
								addRunView(mBean
										.getServiceSupportName());
							}
						}else{
							Tools.showToast(getString(R.string.no_data), true);
						}
						
					}else{
						Tools.showToast(getString(R.string.no_data), true);
					}
					
				}
			}, new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					// On a network error the labels keep their initial values.
					Tools.showToast(getString(R.string.net_no_wifi), false);
				}
			});
		}
		
	}
	
	/**
	 * Loads the shop's products and reviews, keyed by "shopId", into the booking and review lists.
	 */
	public void getWebTicket() {
		m_MapParams.clear();
		if (!Tools.isEmpty(mStr_ShopId)) {
			m_MapParams.put("shopId" ,mStr_ShopId);
			HttpMain.getShopList(m_MapParams,
					new Response.Listener<Result<ComShopGoodsBaseBean>>() {
						@Override
						public void onResponse(Result<ComShopGoodsBaseBean> response) {
							if (response != null) {
								if (response.getRet() == 1) {
									// Unlike getWeb, the bean is read from the response data
									// without a key.
									mDataBase = response.getData(new TypeToken<ComShopGoodsBaseBean>() {});
									if (mDataBase != null) {
										// 添加场票信息
										List<ComProductBean> mData = mDataBase.getProducts();
										if (mData != null) {
											if (mData.size() != 0) {
												// Products are appended rather than replaced, so
												// each new response adds to the items already in the
												// list.
												mDataTick.addAll(mData);
												hotelAdapter.setItemsAndUpdate(mDataTick);
												mTv_Hotel_count.setText("预定"+"  ("+mData.size()+")");//数量框
											} else if (mDataTick.size() > 0) {
												// An empty product list from the server still
												// rebinds any items held from before.
												hotelAdapter.setItemsAndUpdate(mDataTick);
												mTv_Hotel_count.setText("预定"+"  ("+mData.size()+")");//数量框
											}
										}
										List<ComReMarkBean> mReData = mDataBase.getReviews();
										if (mReData !=null) {
											if (mReData.size() != 0) {
												// Reviews are replaced, not appended, so the list
												// holds only the latest response.
												mDataRemark.clear();
												mDataRemark.addAll(mReData);
												mRemarkAdapter.setItemsAndUpdate(mDataRemark);
												fdb_tv_remar_count.setText("点评" + "(" + mReData.size() + ")");
											} else if (mDataRemark.size() > 0) {
												mRemarkAdapter.setItemsAndUpdate(mDataRemark);
												fdb_tv_remar_count.setText("点评" + "(" + mReData.size() + ")");
											}
										}

									}
								} else {
									// A non-success ret shows the server's own message.
									Tools.showToast(response.getMsg(), true);
								}
							} else {
								Tools.showToast(getString(R.string.no_data), false);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Tools.showToast(getString(R.string.net_no_wifi), true);
						}
					});
		}
	}
	
	/**
	 * 获取商品的详情
	 */
	private void getWebGoodsDetails(final ComProductBean comProductBean) {
		//得到商品的ID
		String goodsId = Tools.getSubString(comProductBean.getId(), ".");
		// The product id is passed through Tools.getSubString with "." just as the shop id is.
		m_MapParams.clear();
		m_MapParams.put("productId", goodsId);
		HttpMain.getShopGoodsDetails(m_MapParams, new Response.Listener<Result<Object>>() {
			@Override
			public void onResponse(Result<Object> response) {
				if (response != null && response.getRet() == 1) {
					ComShopGoodsDetalisBean comShopGoodsDetalisBean = ComShopGoodsDetalisBean.parse(response);
					if(comShopGoodsDetalisBean!=null){
						// The dialog gets the parsed details, the flag false and the tapped
						// product bean.
						MyDialogManager.instance.showComReserveDialog(GuideRestaurantDetailsAcitivity.this,
								comShopGoodsDetalisBean,false, comProductBean);
					}
				}else{
					Tools.showToast(getString(R.string.no_data), false);
				}
				// Closes the loading dialog whether or not the goods details came and parsed.
				hideDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideDialog();
				Tools.showToast(Tools.getString(R.string.net_no_wifi),false);
			}
		});
	}
	
	/**
	 * 添加服务支持Item
	 * 
	 */
	private void addRunView(List<String> runstring) {
		Tools.addRunView(this, mLiner_Service, 10, 30, 10, runstring);
		
	}
	
	@Override
	public void onBackActivity(View v, Object obj) {
		
		// A product bean starts the details fetch, and that fetch closes the loading dialog when
		// it ends; anything else, null included, closes the dialog here.
		if(obj != null && obj instanceof ComProductBean){	//启动预订Activity
			//获取商品详情
			getWebGoodsDetails((ComProductBean)obj);
		}else{
			hideDialog();
		}
		
	}
	
	//当页面暂停的时候轮播图停止自动播放
	 @Override
	 protected void onPause() {
		 super.onPause();
		 if(mBannerView!=null){
			// Banner autoplay stops while the page is paused and starts again in onResume.
			mBannerView.setIsPlay(false);  
		 }
	 }
	 //当页面显示的时候轮播图开始播放
	 @Override
	 protected void onResume() {
		 super.onResume();
		 if(mBannerView!=null){
			mBannerView.setIsPlay(true);
		 }
	 }
	 @Override
	 protected void onDestroy() {
		 super.onDestroy();
		 if(mBannerView!=null){
			 // Looping is stopped and the children are removed before the field is nulled, and
			 // later response callbacks check for that null.
			 mBannerView.setIsLoop(false);
			 mBannerView.removeAllViews();
			 mBannerView=null;
		 }
	 }
}
