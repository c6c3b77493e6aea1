/*
 * Shows one travel agency. Its id comes from the product_id extra, and a single seller-details
 * request fills the banner, name, service tags, phone, route and address. The parsed bean is kept
 * for the navigation and call buttons. Until that response arrives mDataShoperBase is null, so
 * navigation does nothing and the call button shows the no-contact toast. The banner view is
 * registered with the global context, played and paused with the activity's resume and pause, and
 * torn down in onDestroy.
 */
package com.pelratix.qixian.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.ComDeatilsBaseBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.ui.manager.MyDialogManager;
import com.pelratix.qixian.ui.map.ComVisitActivity;
import com.pelratix.scroview.banner.view.GuoBannerScrollerView;
import com.pelratix.utils.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc: 旅行社详情（由 BaseActivity.intentActivityFromType 带 product_id 打开）
 */
public class TravelDetailsActivity extends BaseActivity {
	/**
	 * 请求成功前为 null，导航和电话先判断
	 */
	private ComDeatilsBaseBean mDataShoperBase;
	/**
	 * Null when the intent has no extras; getWeb then sends no request at all.
	 */
	private String mStr_ShopId;// 旅行社id

	// 公共控件
	private TextView mTv_Title;
	private ImageView mImg_Back;

	private GuoBannerScrollerView mBannerView;
	private TextView mTv_Name, mTv_Phone, mTv_Line, mTv_Adress;
	private LinearLayout mLiner_Service, mLin_Call, mLin_Navi;

	private Map<String, String> m_MapParams = new HashMap<String, String>();
	/**
	 * Reused for every navigation tap and cleared first, so an image url from an earlier tap
	 * cannot stay in a bundle whose bean has no images.
	 */
	private Bundle mBundle = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_details_center);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mStr_ShopId = Tools.getSubString(bundle.getString("product_id"), ".");
		}
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		mTv_Title = (TextView) findViewById(R.id.pubtle_txt_name);
		mImg_Back = (ImageView) findViewById(R.id.pubtle_img_back);

		mBannerView = (GuoBannerScrollerView) findViewById(R.id.public_banner_item);
		// The banner size comes from Tools.getBannerLayout rather than from the layout file.
		mBannerView.setLayoutParams(Tools.getBannerLayout(this));
		ApplicationData.m_GlobalContext.addStackView(mBannerView);

		mTv_Name = (TextView) findViewById(R.id.name);
		mLiner_Service = (LinearLayout) findViewById(R.id.travel_liner_service);
		mLin_Call = (LinearLayout) findViewById(R.id.travel_lin_phone);
		mTv_Phone = (TextView) findViewById(R.id.travel_tv_phone);
		mTv_Line = (TextView) findViewById(R.id.travel_tv_line);
		mLin_Navi = (LinearLayout) findViewById(R.id.travel_center_navi);
		mTv_Adress = (TextView) findViewById(R.id.travel_tv_adrss);
	}

	@Override
	protected void registerListener() {
		mImg_Back.setOnClickListener(this);
		mLin_Call.setOnClickListener(this);
		mLin_Navi.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mTv_Title.setText("旅行社");
		getWeb();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pubtle_img_back:
			finish();
			break;
		case R.id.travel_center_navi:// 导航
			if (mDataShoperBase != null) {
				mBundle.clear();
				// ComVisitActivity receives the id, name, latitude and longitude as strings. The
				// image url key is only added when the bean has at least one image.
				mBundle.putString("spot_bundle_id", mDataShoperBase.getId());
				mBundle.putString("spot_bundle_name", mDataShoperBase.getName());
				mBundle.putString("spot_bundle_lant", mDataShoperBase.getLatitude());
				mBundle.putString("spot_bundle_long", mDataShoperBase.getLongitude());
				if (mDataShoperBase.getImgUrl() != null && mDataShoperBase.getImgUrl().size() > 0) {
					mBundle.putString("spot_bundle_img_url", mDataShoperBase.getImgUrl().get(0));
				}
				goToActivity(ComVisitActivity.class, mBundle);
			}
			break;
		case R.id.travel_lin_phone:// 电话
			// A missing list, an empty list or an empty first entry all lead to the toast instead
			// of the dialog.
			if (mDataShoperBase != null && mDataShoperBase.getServiceMobile() != null
					&& mDataShoperBase.getServiceMobile().size() > 0
					&& !TextUtils.isEmpty(mDataShoperBase.getServiceMobile().get(0))) {
				MyDialogManager.getManagerInstance().showPhoneDialog(this, mDataShoperBase.getServiceMobile());
			} else {
				Tools.showToast("该商家暂不提供联系方式", false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取旅行社详情
	 */
	private void getWeb() {
		m_MapParams.clear();
		// An empty or missing id skips the request, leaving the screen with its layout defaults.
		if (!Tools.isEmpty(mStr_ShopId)) {
			m_MapParams.put("partyId", mStr_ShopId);
			HttpMain.getSellerDetails(m_MapParams, new Response.Listener<Result<ComDeatilsBaseBean>>() {

				@Override
				public void onResponse(Result<ComDeatilsBaseBean> response) {
					if (response != null && response.getRet() == 1) {
						// The seller object is read from the sellerDetail key of the response
						// data. A missing entry leaves the screen unchanged and shows no message.
						ComDeatilsBaseBean seller = response.getData("sellerDetail", new TypeToken<ComDeatilsBaseBean>() {});
						if (seller != null) {
							mDataShoperBase = seller;
							setUiData(seller);
						}
					} else {
						// A null response or any ret other than 1 shows the no-data toast.
						Tools.showToast(getString(R.string.no_data), true);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// A network error shows a toast and leaves mDataShoperBase null.
					Tools.showToast(getString(R.string.net_no_wifi), false);
				}
			});
		}
	}

	/**
	 * 页面赋值
	 */
	private void setUiData(ComDeatilsBaseBean info) {
		// The agency name is used both as the page title and in the name field, replacing the
		// fixed title set in initData.
		mTv_Title.setText(info.getName());
		mTv_Name.setText(info.getName());
		if (mBannerView != null) {
			mBannerView.setDatas(info.getImgUrl());
		}
		// 服务标签：为空时隐藏（保留位置）
		List<String> services = info.getServiceSupportName();
		if (services != null && services.size() > 0 && !Tools.isEmpty(services.get(0))) {
			// Tools.addRunView builds the tag views into mLiner_Service from the whole list.
			Tools.addRunView(this, mLiner_Service, 10, 30, 10, services);
		} else {
			mLiner_Service.setVisibility(View.INVISIBLE);
		}
		// 只显示第一个号码，电话弹框里是全部号码
		if (info.getServiceMobile() != null && info.getServiceMobile().size() > 0) {
			mTv_Phone.setText(info.getServiceMobile().get(0));
		}
		mTv_Line.setText(info.getLine());// 旅游线路
		mTv_Adress.setText(info.getAddress());
	}

	// 页面暂停时轮播图停止自动播放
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
			// Resuming turns autoplay on, including the first show after onCreate.
			mBannerView.setIsPlay(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBannerView != null) {
			// Looping is turned off and the child views removed before the reference is dropped.
			mBannerView.setIsLoop(false);
			mBannerView.removeAllViews();
			mBannerView = null;
		}
	}
}
