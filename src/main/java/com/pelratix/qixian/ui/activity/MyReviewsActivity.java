/*
 * Shows a paged list of reviews or replies for one target, chosen by the "type" extra: 1 asks for
 * product reviews, 2 for shop reviews and 3 for replies, each keyed by the "id" extra. initView
 * reads the extras, initData sets the title and starts the first request, and the XListView
 * refresh and load-more callbacks call getWeb again. Every page is appended to allList, whose size
 * is the request offset, so a refresh clears it first. Types 1 and 2 answer through
 * responseListener, type 3 through replyResponseListener, and both end in updateXlistUI.
 */
package com.pelratix.qixian.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.ComReMarkBean;
import com.pelratix.qixian.bean.ReviewsBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.http.network.ResponseListener;
import com.pelratix.qixian.ui.adapter.MyReviewsAdapter;
import com.pelratix.utils.JSONObjectUtil;
import com.pelratix.utils.JsonUtil;
import com.pelratix.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONObject;

public class MyReviewsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private TextView cententTv;

	private ImageView backImg;

	private TextView noData;

	private List<ComReMarkBean> reviewList;

	private XListView xListView;

	private MyReviewsAdapter adapter;
	
	/**
	 * Every row loaded so far; its size is sent as the start offset of the next page.
	 */
	private List<ComReMarkBean> allList = new ArrayList<ComReMarkBean>();
	private String type = "1";// 1为产品点评；2为商户点评；3为动态回复
	private String id;
	private Map<String, String> m_MapParams = new HashMap<String, String>();
	/**
	 * Set by onRefresh and cleared only by onLoadMore; while true, requests start at offset 0 and
	 * each successful response clears allList before adding.
	 */
	private boolean m_IsRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reviews);

		initView();

		initData();

		registerListener();

	}

	@Override
	protected void initView() {

		backImg = (ImageView) findViewById(R.id.pubtle_img_back);
		cententTv = (TextView) findViewById(R.id.pubtle_txt_name);
		noData = (TextView) findViewById(R.id.no_data_ondata);
		xListView = (XListView) findViewById(R.id.my_reviews_list);

		// Extras are read here, before initData, because initData picks the title and the request
		// from type; an empty type falls back to "1".
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getString("type");
			id = bundle.getString("id");
			if (Tools.isEmpty(type)) {
				type = "1";
			}
		}

		adapter = new MyReviewsAdapter(this);

	}

	@Override
	protected void initData() {

		if (type.equals("3")) {
			cententTv.setText("回复");

		} else {
			cententTv.setText("点评");
		}

		backImg.setVisibility(View.VISIBLE);

		xListView.init(adapter, this, this);
		getWeb();
		
	}

	private void getWeb() {
		if ("1".equals(type)) {// 产品点评
			m_MapParams.clear();
			m_MapParams.put("productId", id);
			// Offset is the count already held: after two full pages of 10 it is "20", and a
			// refresh overrides it with "0".
			m_MapParams.put("iDisplayStart", "" + allList.size());
			if (m_IsRefresh)
				m_MapParams.put("iDisplayStart", "0");
			HttpMain.postProductReviews(m_MapParams, responseListener);
		}else if ("2".equals(type)) {// 商户点评
			m_MapParams.clear();
			m_MapParams.put("shopId", id);
			m_MapParams.put("iDisplayStart", "" + allList.size());
			if (m_IsRefresh)
				m_MapParams.put("iDisplayStart", "0");
			HttpMain.postShopReviews(m_MapParams, responseListener);
		}else if ("3".equals(type)) {// 动态点评
			m_MapParams.clear();
			m_MapParams.put("contentId", id);
			m_MapParams.put("start", "" + allList.size());
			if (m_IsRefresh)
				m_MapParams.put("iDisplayStart", "0");
			// Type 3 uses replyResponseListener because its data comes back as a String and is
			// parsed into ReviewsBean, not read as a typed list.
			HttpMain.postSocialReviews(m_MapParams, replyResponseListener);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.pubtle_img_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void registerListener() {
		backImg.setOnClickListener(this);
	}

	@Override
	public void onRefresh() {
		m_IsRefresh = true;
		allList.clear();
		getWeb();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		m_IsRefresh = false;
		getWeb();
	}
	
	/** 点评回调 */
	ResponseListener<JSONObject, List<ComReMarkBean>> responseListener = new ResponseListener<JSONObject, List<ComReMarkBean>>() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Tools.showToast(Tools.getString(R.string.net_no_wifi), false);
			// On a network failure a toast is shown and updateXlistUI gets no list or adapter,
			// only the (false, true) flags.
			updateXlistUI(xListView, null, null, false, true);
		}

		@Override
		public void onResponse(Result<List<ComReMarkBean>> response) {
			// Only ret 1 counts as success; any other result passes the current rows unchanged to
			// updateXlistUI with the last-page flags.
			if (response != null && response.getRet() == 1) {
				if(m_IsRefresh)allList.clear();
				reviewList = response.getData("reviews",
						new TypeToken<List<ComReMarkBean>>() {
						});
				if (reviewList != null) {
					noData.setVisibility(View.GONE);
					// A full page of 10 passes (true, false) to updateXlistUI, marked as load
					// more; 1 to 9 rows or 0 rows pass (false, true) as the last page.
					if (reviewList.size() < 10 && reviewList.size() != 0) {
						allList.addAll(reviewList);
						updateXlistUI(xListView, allList, adapter, false, true);
					} else if (reviewList.size() == 10) {// 加载更多
						allList.addAll(reviewList);
						adapter.setItemsAndUpdate(allList);
						updateXlistUI(xListView, allList, adapter, true, false);
					} else if (reviewList.size() == 0) {// 最后数据为0个
						updateXlistUI(xListView, allList, adapter, false, true);
					}
				} else {
					// A null list only shows the empty-state text and leaves the list view
					// untouched.
					noData.setVisibility(View.VISIBLE);
				}
			} else {
				updateXlistUI(xListView, allList, adapter, false, true);
			}
		}
	};
	
	/** 回复回调 */
	ResponseListener<JSONObject, String> replyResponseListener = new ResponseListener<JSONObject, String>() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Tools.showToast(Tools.getString(R.string.net_no_wifi), false);
			updateXlistUI(xListView, null, null, false, true);
		}

		@Override
		public void onResponse(Result<String> response) {
			if (response!=null&&response.getRet()==1) {
				if (m_IsRefresh)
					allList.clear();
				// The String payload is serialised back to JSON and parsed into ReviewsBean, whose
				// social comment list holds the replies.
				ReviewsBean reviewsBean = JSONObjectUtil.parseJson(JsonUtil.toJson(response.getData()), ReviewsBean.class, false);
				List<ComReMarkBean> reMarkBeans = reviewsBean.getSocialCommentList();
				if(reMarkBeans!=null){
					noData.setVisibility(View.GONE);
					if (reMarkBeans.size() < 10&&reMarkBeans.size() != 0) {
						allList.addAll(reMarkBeans);
						// Unlike responseListener, this callback pushes rows into the adapter
						// itself and passes only the flags to updateXlistUI.
						adapter.setItemsAndUpdate(allList);
						updateXlistUI(xListView, null, null, false, true);
					} else if (reMarkBeans.size() == 10) {// 加载更多
						allList.addAll(reMarkBeans);
						adapter.setItemsAndUpdate(allList);
						updateXlistUI(xListView, null, null, true, false);
					} else if (reMarkBeans.size() == 0) {// 最后数据为0个
						updateXlistUI(xListView, null, null, false, true);
					}
				}else{
					noData.setVisibility(View.VISIBLE);
				}
			} else {
				updateXlistUI(xListView, null, null, false, true);
			}
		}
	};
	
}
