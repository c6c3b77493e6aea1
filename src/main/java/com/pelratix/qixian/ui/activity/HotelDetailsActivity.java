/*
 * Shows a hotel's detail screen for the partyId passed in the intent extras, filling it from two
 * Volley requests started in initData: getWeb loads the seller's details, service list and banner,
 * and getWebTicket loads the bookable products and reviews. onCreate must run initView, initData
 * and registerListener in that order, because registerListener uses hotelAdapter, which is created
 * in initData. Clicks go to onClick, while HotelAdapter calls onBackActivity with the chosen
 * product, which fetches its details and opens a reserve dialog. All three requests share
 * m_MapParams, clearing it before each request. The banner's autoplay follows the pause and resume
 * lifecycle and is shut down in onDestroy.
 */
package com.pelratix.qixian.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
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
import com.pelratix.qixian.ui.adapter.SerViceBaseAdapter;
import com.pelratix.qixian.ui.manager.MyDialogManager;
import com.pelratix.qixian.ui.map.ComVisitActivity;
import com.pelratix.scroview.PullToRefreshBase;
import com.pelratix.scroview.PullToRefreshScrollView;
import com.pelratix.scroview.banner.view.GuoBannerScrollerView;
import com.pelratix.utils.Tools;
import com.pelratix.widget.GuoListview;
import com.pelratix.widget.GuoServiceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 酒店详情
 */

public class HotelDetailsActivity extends BaseActivity implements PublicParentInterBack {
	private TextView mTv_Title;
	private ImageView mImg_Back;
	private PullToRefreshScrollView mPullToView;
	private TextView hotel_tv_commentnumber;
	private TextView hotel_tv_name;
	private TextView hotel_tv_price;
	private TextView hotel_tv_scorestar;
	private RatingBar hotel_tv_scorestars;
	private TextView hotel_tv_totalsales;
	private TextView mTv_Hotel_count;
	private GuoListview lv_hotel_advance;
	private HotelAdapter hotelAdapter;
	private GuoBannerScrollerView mBannerView;

	private LinearLayout mLin_Navi; // 导航
	private LinearLayout mLin_Call; // 打电话
	private ImageView mImg_More;
	private TextView mTv_Adress;
	private LinearLayout mLiner_Service;// runservice
	private TextView mTv_RemarkMore;// 查看评论
	private GuoListview mGuolistView_Recomm;// 评论列表
	private RemarkAdapter mRemarkAdapter;
	private TextView mTv_RemarkCount;
	private RelativeLayout mLiner_Center_Servie;
	private LinearLayout mLiner_Center_add; // 直接添加服务到此布局上面
	private GuoServiceDialog mGuoServiceDialog;
	private View hotelServiceDialogView;
	private ImageView hotelService_Img_Close;
	private GridView hotelService_Gridview;
	private SerViceBaseAdapter mServiceAdapter;

	/**
	 * Taken from the intent extra by Tools.getSubString with "." and stays null when there are no
	 * extras; it is sent as partyId for seller details, as shopId for the product list, and as id
	 * to the reviews screen.
	 */
	private String partyId;
	/**
	 * Holds the last successful reply of getWebTicket, with its products, reviews and review
	 * total.
	 */
	private ComShopGoodsBaseBean mDataBase;
	/**
	 * Stays null until getWeb succeeds; the phone and navigation clicks check this and do nothing
	 * useful before it arrives.
	 */
	private ComDeatilsBaseBean mDataShoperBase;
	/**
	 * Collects products across replies; getWebTicket appends to it and nothing clears it, so the
	 * booking count shows the running total.
	 */
	private List<ComProductBean> mDataTick;
	private List<ComReMarkBean> mDataRemark;
	/**
	 * Maps a service code to its label and icon, built in initData from the three parallel arrays
	 * below.
	 */
	private Map<String, HotelDetailsServiceBean> mServiceMaps = null;
	/**
	 * Replaced by the seller's service-type list in getWeb; showPopDialog reads its size to decide
	 * whether the full service dialog is worth showing.
	 */
	private List<String> mServiceData = null;
	private Map<String, String> m_MapParams = null;
	/**
	 * Reused for every navigation click and cleared first, so an image URL from an earlier click
	 * is not passed along when the seller has no images.
	 */
	private Bundle mBundle = new Bundle();

	// 酒店
	private String[] serviceKey = { "WIFI", "WIRED_INTERNET", "PARK", "BAGGAGE", "HOT_WATER_BATH", "HAIR_DRYER", "TOILETRIES",
			"par", "BANK_PAY", };

	// 酒店
	private String[] serviceTv = { "无线网", "有线上网", "停车场",
			"行李寄存", "热水洗浴", "电吹风",
			"洗漱用具", "叫醒服务", "刷卡消费", };

	/**
	 * serviceKey, serviceTv and serviceImg are parallel arrays: entry i of each gives the code,
	 * label and icon of one service. initData walks serviceKey.length, so the other two must have
	 * at least as many entries, nine each here.
	 */
	private int[] serviceImg = { R.drawable.btn_wireless, R.drawable.btn_wired, R.drawable.btn_park, R.drawable.btn_luggage, R.drawable.btn_shower, R.drawable.btn_hairdrier, R.drawable.btn_gargle,
			R.drawable.btn_alarmclock, R.drawable.btn_brushcark, };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hostel_details);

		// Without extras partyId stays null, and the requests are still sent with that null value.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			partyId = Tools.getSubString(b.getString("partyId"), ".");
		}
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		mTv_Title = (TextView) findViewById(R.id.pubtle_txt_name);
		mImg_Back = (ImageView) findViewById(R.id.pubtle_img_back);
		mPullToView = (PullToRefreshScrollView) findViewById(R.id.frag_main_scroview);
		hotel_tv_commentnumber = (TextView) findViewById(R.id.commentnumber);
		hotel_tv_name = (TextView) findViewById(R.id.name);
		hotel_tv_price = (TextView) findViewById(R.id.price);
		hotel_tv_scorestar = (TextView) findViewById(R.id.reviewscore);
		hotel_tv_scorestars = (RatingBar) findViewById(R.id.start);
		hotel_tv_totalsales = (TextView) findViewById(R.id.sales);
		mTv_Hotel_count = (TextView) findViewById(R.id.hotel_center_tv_count);
		mBannerView = (GuoBannerScrollerView) findViewById(R.id.public_banner_item);
		mLin_Navi = (LinearLayout) findViewById(R.id.hotel_lin_navi);
		mLin_Call = (LinearLayout) findViewById(R.id.hotel_lin_phone);
		mImg_More = (ImageView) findViewById(R.id.hotel_detail_center_more);
		mTv_Adress = (TextView) findViewById(R.id.hotel_tv_adrss);
		mLiner_Service = (LinearLayout) findViewById(R.id.hotel_lin_service);
		mTv_RemarkMore = (TextView) findViewById(R.id.fdb_tv_remar_more);
		lv_hotel_advance = (GuoListview) findViewById(R.id.lv_hotel_advance);
		mGuolistView_Recomm = (GuoListview) findViewById(R.id.food_bellow_listview);
		mTv_RemarkCount = (TextView) findViewById(R.id.fdb_tv_remar_count);
		mLiner_Center_Servie = (RelativeLayout) findViewById(R.id.hotel_center_service);
		mLiner_Center_add = (LinearLayout) findViewById(R.id.hotel_detail_center_service);
		// The dialog's content is inflated once with no parent and kept; the GuoServiceDialog
		// built from it on first show is reused afterwards.
		hotelServiceDialogView = LayoutInflater.from(HotelDetailsActivity.this).inflate(R.layout.pop_service_dialog, null);
		hotelService_Img_Close = (ImageView) hotelServiceDialogView.findViewById(R.id.pop_service_close);
		hotelService_Gridview = (GridView) hotelServiceDialogView.findViewById(R.id.pop_service_gridview);
	}

	@Override
	protected void registerListener() {
		// Both lists sit inside the pull-to-refresh scroll view, and they are kept from taking
		// focus there.
		lv_hotel_advance.setFocusable(false);
		mGuolistView_Recomm.setFocusable(false);
		mImg_Back.setOnClickListener(this);
		mTv_RemarkMore.setOnClickListener(this);
		mLiner_Center_Servie.setOnClickListener(this);
		hotelService_Img_Close.setOnClickListener(this);
		// Needs hotelAdapter, which only exists once initData has run; calling this any earlier
		// throws a NullPointerException.
		hotelAdapter.setInterFace(this);
		mLin_Navi.setOnClickListener(this);
		mLin_Call.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mTv_Title.setText("酒店详情");
		hotel_tv_commentnumber.setVisibility(View.VISIBLE);
		// Pull-to-refresh is turned off, so the data is loaded only once, by the two calls at the
		// end of initData.
		mPullToView.setMode(PullToRefreshBase.Mode.DISABLED);
		mBannerView.setLayoutParams(Tools.getBannerLayout(HotelDetailsActivity.this));
		ApplicationData.m_GlobalContext.addStackView(mBannerView);
		mDataTick = new ArrayList<ComProductBean>();
		mDataRemark = new ArrayList<ComReMarkBean>();
		mServiceMaps = new HashMap<String, HotelDetailsServiceBean>();
		m_MapParams = new HashMap<String, String>();
		mServiceData = new ArrayList<String>();
		hotelAdapter = new HotelAdapter(this, this);
		lv_hotel_advance.setAdapter(hotelAdapter);
		mRemarkAdapter = new RemarkAdapter(HotelDetailsActivity.this);
		mGuolistView_Recomm.setAdapter(mRemarkAdapter);

		for (int i = 0; i < serviceKey.length; i++) {
			mServiceMaps.put(serviceKey[i], new HotelDetailsServiceBean(serviceTv[i], serviceImg[i]));
		}
		// Binds the still-empty product list so the adapter has a list before getWebTicket fills
		// it.
		hotelAdapter.setItemsAndUpdate(mDataTick);
		mServiceAdapter = new SerViceBaseAdapter(HotelDetailsActivity.this, mServiceData, mServiceMaps);
		hotelService_Gridview.setAdapter(mServiceAdapter);
		getWeb();
		getWebTicket();
	}

	/**
	 * @Method: showPopDialog(View )
	 * @Dscription:初始化弹窗
	 */
	private void showPopDialog(View view) {
		// The dialog opens only with at least four service types. addRunServiceView already shows
		// up to four inline, so with three services a tap does nothing.
		if (mServiceData != null && mServiceData.size() >= 4) {
			if (mGuoServiceDialog == null) {
				mGuoServiceDialog = new GuoServiceDialog(HotelDetailsActivity.this, hotelServiceDialogView);
			}
			mGuoServiceDialog.show();
		}
	}

	/**
	 * @Method: hidePopDailog(View )
	 * @Dscription:隐藏弹窗
	 */
	private void hidePopDailog(View view) {
		// Safe to call before the dialog exists or while it is hidden; both cases are skipped.
		if (mGuoServiceDialog != null && mGuoServiceDialog.isShowing()) {
			mGuoServiceDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.pubtle_img_back: // 返回
			finish();
			break;
		case R.id.hotel_lin_phone: // 拨打电话
			// A call dialog is offered only when the seller is loaded, has at least one mobile
			// number and the first number is non-empty; in any other case a toast says there is no
			// contact.
			if (mDataShoperBase != null && mDataShoperBase.getServiceMobile().size() > 0 && !TextUtils.isEmpty(mDataShoperBase.getServiceMobile().get(0))) {
				MyDialogManager.getManagerInstance().showPhoneDialog(HotelDetailsActivity.this, mDataShoperBase.getServiceMobile());
			} else {
				Tools.showToast("该商家暂不提供联系方式", false);
			}
			break;
		case R.id.pop_service_close: // 关闭dialog
			hidePopDailog(v);
			break;
		case R.id.hotel_center_service: // 展示弹窗
			showPopDialog(v);
			break;
		case R.id.hotel_lin_navi: // 路线导航
			mBundle.clear();
			// Before getWeb has returned, the tap only clears the bundle and does not open the map
			// screen.
			if (mDataShoperBase != null) {
				mBundle.putString("spot_bundle_id", mDataShoperBase.getId());
				mBundle.putString("spot_bundle_name", mDataShoperBase.getName());
				mBundle.putString("spot_bundle_lant", mDataShoperBase.getLatitude());
				mBundle.putString("spot_bundle_long", mDataShoperBase.getLongitude());
				if (mDataShoperBase.getImgUrl() != null && mDataShoperBase.getImgUrl().size() > 0)
					mBundle.putString("spot_bundle_img_url", mDataShoperBase.getImgUrl().get(0));
				goToActivity(ComVisitActivity.class, mBundle);
			}
			break;
		case R.id.fdb_tv_remar_more: // 查看评论
			Bundle bundle = new Bundle();
			// The reviews screen is opened with type "2" and this hotel's partyId.
			bundle.putString("type", "2");
			bundle.putString("id", partyId);
			Tools.intentClass(HotelDetailsActivity.this, MyReviewsActivity.class, bundle);
			break;

		default:
			break;
		}

	}

	@Override
	public void onBackActivity(View v, Object obj) {
		// A ComProductBean from HotelAdapter starts the goods-details request; any other object or
		// null just closes the progress dialog.
		if (obj != null && obj instanceof ComProductBean) {
			ComProductBean cProductBean = (ComProductBean) obj;
			getWebGoodsDetails(cProductBean);
		} else {
			hideDialog();
		}
	}

	private void getWebGoodsDetails(final ComProductBean comProductBean) {
		// The product id is passed through Tools.getSubString with "." before being sent as
		// productId.
		String prodouctId = Tools.getSubString(comProductBean.getId(), ".");
		m_MapParams.clear();
		m_MapParams.put("productId", prodouctId);
		HttpMain.getShopGoodsDetails(m_MapParams, new Response.Listener<Result<Object>>() {

			@Override
			public void onResponse(Result<Object> response) {
				// The progress dialog is closed on every reply, even when parsing yields no bean,
				// and on network error.
				if (response != null && response.getRet() == 1) {
					ComShopGoodsDetalisBean cShopGoodsDetalisBean = ComShopGoodsDetalisBean.parse(response);
					if (cShopGoodsDetalisBean != null) {
						// The reserve dialog receives both the parsed details and the original
						// list item.
						MyDialogManager.instance.showComReserveDialog(HotelDetailsActivity.this, cShopGoodsDetalisBean, true, comProductBean);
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
	 * 获取数据
	 */
	public void getWeb() {
		m_MapParams.clear();
		m_MapParams.put("partyId", partyId);
		HttpMain.getSellerDetails(m_MapParams, new Response.Listener<Result<ComDeatilsBaseBean>>() {
			@Override
			public void onResponse(Result<ComDeatilsBaseBean> response) {
				if (response != null) {
					if (response.getRet() == 1) {
						// Details are read from the "sellerDetail" field of the reply; a null
						// result leaves the screen and mDataShoperBase unchanged.
						ComDeatilsBaseBean mBase = response.getData("sellerDetail", new TypeToken<ComDeatilsBaseBean>() {
						});
						if (mBase != null) {
							mDataShoperBase = mBase;
							hotel_tv_commentnumber.setText("已有" + Tools.getSubString(mBase.getCommentNumber(), ".") + "人点评");
							hotel_tv_name.setText(mBase.getName());
							isShowView(hotel_tv_commentnumber, mBase.getCommentNumber());
							Tools.setTextViewComm(hotel_tv_price, null, mBase.getPrice(), mBase.getPriceDisc());
							// An empty satisfaction value is shown as "0%満意" instead of a bare
							// suffix.
							if (!TextUtils.isEmpty(mBase.getSatisfaction())) {
								hotel_tv_scorestar.setText(mBase.getSatisfaction() + "满意");
							} else {
								hotel_tv_scorestar.setText("0%满意");
							}

							String scoreStar = mBase.getScoreStar();
							// An empty score gives zero stars; otherwise the string is parsed as
							// is, so "4.5" gives a rating of 4.5.
							float score = TextUtils.isEmpty(scoreStar) ? 0f : Float.parseFloat(scoreStar);
							hotel_tv_scorestars.setRating(score);
							hotel_tv_totalsales.setText("已售出" + Tools.getSubString(mBase.getTotalSales(), ".") + "份");
							isShowView(hotel_tv_totalsales, mBase.getTotalSales());
							// 地址
							mTv_Adress.setText(mBase.getAddress());
							if (mBannerView != null)
								mBannerView.setDatas(mBase.getImgUrl());
							// service bar
							addRunView(mBase.getServiceSupportName());
							// The seller's service list replaces mServiceData and is handed both
							// to the dialog's grid adapter and to the inline strip.
							mServiceData = mBase.getServiceType();
							if (mServiceData != null) {
								mServiceAdapter.setItems(mServiceData);
								addRunServiceView(mServiceData);
							}
						}
					} else {
						Tools.showToast(response.getMsg(), true);
					}
				} else {
					Tools.showToast(Tools.getString(R.string.no_data), true);
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Tools.showToast(Tools.getString(R.string.net_no_wifi), true);
			}
		});

	}

	public void getWebTicket() {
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
							List<ComProductBean> mData = mDataBase.getProducts();
							if (mData != null) {
								// A non-empty reply is appended; an empty one only re-renders what
								// is already collected. For example, with 3 products held and a
								// reply of 2, the list shows 5 and the title reads "预定  ( 5 )".
								if (mData.size() != 0) {
									mDataTick.addAll(mData);
									hotelAdapter.setItemsAndUpdate(mDataTick);
								} else if (mDataTick.size() > 0) {
									hotelAdapter.setItemsAndUpdate(mDataTick);
								}
								mTv_Hotel_count.setText("预定  ( " + mDataTick.size() + " )");

							}
							List<ComReMarkBean> mReData = mDataBase.getReviews();
							// Reviews are replaced only when the reply has some, so an empty or
							// missing list keeps the reviews already shown.
							if (mReData != null && mReData.size() > 0) {
								mDataRemark.clear();
								mDataRemark.addAll(mReData);
								mRemarkAdapter.setItemsAndUpdate(mDataRemark);
							}
							// The review total comes from the reply's total field, not from the
							// size of the list shown.
							mTv_RemarkCount.setText("点评  ( " + Tools.getSubString(mDataBase.getTotalreviews(), ".") + " )");
						}
					} else {
						Tools.showToast(response.getMsg(), true);
					}
				} else {
					Tools.showToast(Tools.getString(R.string.no_data), false);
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
	 * @Method: addRunView(List<String> )
	 * @Dscription:创建跑马灯展示
	 */
	private void addRunView(List<String> mRunServices) {
		// The scrolling strip is built only when the list has a first entry that is not empty;
		// otherwise the strip is made invisible but keeps its space.
		if (mRunServices != null && mRunServices.size() > 0) {
			if (!Tools.isEmpty(mRunServices.get(0))) {
				Tools.addRunView(this, mLiner_Service, 10, 30, 10, mRunServices);
			} else {
				mLiner_Service.setVisibility(View.INVISIBLE);
			}
		} else {
			mLiner_Service.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Adds up to the first four service codes as icon and label views to the centre strip, without
	 * removing views already there.
	 */
	private void addRunServiceView(List<String> mRunServices) {
		// 添加view
		for (int i = 0; i < mRunServices.size() && i < 4; i++) {
			if (!TextUtils.isEmpty(mRunServices.get(i))) {
				View view = LayoutInflater.from(this).inflate(R.layout.pop_gridview_item, null);
				ImageView mImg_Icon = (ImageView) view.findViewById(R.id.pop_grid_icon);
				TextView mTv_Name = (TextView) view.findViewById(R.id.pop_grid_name);
				if (mRunServices.get(i) != null) {
					HotelDetailsServiceBean mService = mServiceMaps.get(mRunServices.get(i));
					// A code missing from mServiceMaps still adds a view, keeping the layout's
					// default icon and text.
					if (mService != null) {
						mImg_Icon.setImageResource(mService.getImg());
						mTv_Name.setText(mService.getName());
					}
				}
				mLiner_Center_add.addView(view);
			}
		}
		// The more arrow appears when the list has more than four entries, counting empty ones.
		if (mRunServices.size() > 4) {
			mImg_More.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Autoplay stops while the screen is not in the foreground and restarts in onResume.
		if (mBannerView != null)
			mBannerView.setIsPlay(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mBannerView != null)
			mBannerView.setIsPlay(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Looping is stopped, the banner's children are removed and the field is set to null, so
		// the null checks in onPause and onResume skip it afterwards.
		if (mBannerView != null) {
			mBannerView.setIsLoop(false);
			mBannerView.removeAllViews();
			mBannerView = null;
		}
	}

}
