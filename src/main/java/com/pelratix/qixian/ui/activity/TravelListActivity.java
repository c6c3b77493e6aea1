/*
 * Lists travel agencies page by page in an XListView and opens TravelDetailsActivity for a tapped
 * row. Every request asks for seller type 1501 starting at the current size of m_Data, so the list
 * itself is the paging offset. Load-more appends to the list; refresh clears m_Data first, so its
 * request starts at 0. A page of exactly ten items keeps load-more enabled, while a shorter page,
 * an empty reply or an error marks the end.
 */
package com.pelratix.qixian.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.ComBaseBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.ui.adapter.TravelCatagaryListAdapter;
import com.pelratix.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * 旅游攻略--旅行社（更多）：全部旅行社，点击进入旅行社详情
 *         1501 商家类型旅行社
 */
public class TravelListActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private List<ComBaseBean> m_Data;
	private XListView m_XListView;
	private TravelCatagaryListAdapter m_Adapter;
	private Map<String, String> m_MapParams = new HashMap<String, String>();
	private String mStr_Type = "1501"; //所需要参数（商家类型，固定值）
	/**
	 * Expected page size: a response of exactly this many items is taken to mean more may follow.
	 */
	private int m_NumGetLength = 10; //数据获取变量
	/**
	 * Set by onRefresh and cleared by onLoadMore, then read in the response to decide whether to
	 * clear the list before appending.
	 */
	private boolean m_IsRefresh = false;
	private TextView m_Txt_TitleName;
	ImageView m_ImgView_Back;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.travel_agency_activity);
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		m_Txt_TitleName = (TextView) findViewById(R.id.pubtle_txt_name);
		m_Txt_TitleName.setText("旅行社");
		m_ImgView_Back = (ImageView) findViewById(R.id.pubtle_img_back);
		m_XListView = (XListView) findViewById(R.id.travel_agecy_xlist);
		m_Adapter = new TravelCatagaryListAdapter(this);
		m_XListView.init(m_Adapter, this, this);
	}

	@Override
	protected void registerListener() {
		m_ImgView_Back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		m_Data = new ArrayList<ComBaseBean>();
		// The first page is fetched through onLoadMore while m_Data is empty, so the offset is 0.
		onLoadMore();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pubtle_img_back) {
			finish();
		}
	}

	@Override
	public void onRefresh() {
		m_IsRefresh = true;
		// Clearing before the request makes iDisplayStart 0; after three pages of ten it would
		// otherwise be 30.
		m_Data.clear();
		getWeb();
	}

	@Override
	public void onLoadMore() {
		m_IsRefresh = false;
		getWeb();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// XListView 的头部占第0行
		if (position - 1 >= 0 && position - 1 < m_Data.size()) {
			Bundle bundle = new Bundle();
			bundle.putString("product_id", m_Data.get(position - 1).getId());
			Tools.intentClass(this, TravelDetailsActivity.class, bundle);
		}
	}

	/** 旅行社列表 **/
	private void getWeb() {
		showDialog();
		m_MapParams.clear();
		m_MapParams.put("typeCode", mStr_Type);
		m_MapParams.put("iDisplayStart", "" + m_Data.size());
		HttpMain.getSellerList(m_MapParams, new Response.Listener<Result<List<ComBaseBean>>>() {
			@Override
			public void onResponse(Result<List<ComBaseBean>> response) {
				List<ComBaseBean> l_Data = null;
				if (response != null && response.getRet() == 1) {
					if (m_IsRefresh) {
						// A successful refresh replaces the list with the new page.
						m_Data.clear();
					}
					l_Data = response.getData("seller", new TypeToken<List<ComBaseBean>>() {
					});
				}
				// For example, 10 returned items are appended and load-more stays on, while 7 are
				// appended and the list is marked finished.
				if (l_Data != null && l_Data.size() == m_NumGetLength) {
					m_Data.addAll(l_Data);
					updateXlistUI(m_XListView, m_Data, m_Adapter, true, false);
				} else {
					if (l_Data != null) {
						m_Data.addAll(l_Data);
					}
					updateXlistUI(m_XListView, m_Data, m_Adapter, false, true);
				}
				hideDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// An error keeps the rows already loaded and updates the list with the same flags
				// as a short page.
				updateXlistUI(m_XListView, m_Data, m_Adapter, false, true);
				hideDialog();
			}
		});
	}
}
