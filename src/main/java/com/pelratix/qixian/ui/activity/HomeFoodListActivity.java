/*
 * Lists food products in an XListView that supports refresh and load-more, paged by offset and
 * sortable by price, distance or sales. m_Data is the shared list: refresh and the sort tabs clear
 * it, and load-more appends to it. getWeb builds its parameters from m_IntType and uses
 * m_Data.size() as the offset. Its callback decides whether more pages may follow by comparing the
 * page size with m_NumGetLength. Tapping an item opens FoodDetailsActivity with that product's id.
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
import com.pelratix.qixian.bean.FoodBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.ui.adapter.LCFDAdapter;
import com.pelratix.utils.LocationTools;
import com.pelratix.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class HomeFoodListActivity extends BaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	ImageView m_ImgView_Back;
	private TextView m_Txt_TitleName;

	private XListView m_XListView;
	private LCFDAdapter m_Adapter;
	private List<FoodBean> m_Data;

	private TextView m_Txt_SortPrice;
	private TextView m_Txt_SortDistance;
	private TextView m_Txt_SortScales;
	private View m_DivideView;

	/**
	 * 0 sends no orderby, 1 sorts by price, 2 by distance, 3 by sales; it is kept so that refresh
	 * and load-more reuse the chosen sort.
	 */
	private int m_IntType = 0;
	private Map<String, String> m_MapParams = new HashMap<String, String>();
	LocationTools m_Tools = LocationTools.getInstance();

	/**
	 * True when a response should replace the list; refresh and the sort tabs set it, load-more
	 * clears it, and both callbacks read it.
	 */
	private boolean m_IsRefresh = false;
	/**
	 * The full page size: a page of exactly this many items passes the "more may follow" flags to
	 * updateXlistUI.
	 */
	private int m_NumGetLength = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_activity_view);
		initView();
		// initData starts the first request before the listeners are attached.
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		m_Txt_TitleName = (TextView) findViewById(R.id.pubtle_txt_name);
		m_Txt_TitleName.setText("风味美食");
		m_XListView = (XListView) findViewById(R.id.activity_home_xlistview);
		m_ImgView_Back = (ImageView) findViewById(R.id.pubtle_img_back);

		m_Adapter = new LCFDAdapter(this);
		m_XListView.init(m_Adapter, this, this);

		m_Txt_SortPrice = (TextView) findViewById(R.id.activity_home_txt_price);
		m_Txt_SortDistance = (TextView) findViewById(R.id.activity_home_txt_nearby);
		m_Txt_SortScales = (TextView) findViewById(R.id.activity_home_txt_scales);
		m_Txt_SortScales.setVisibility(View.VISIBLE);
		m_DivideView = findViewById(R.id.activity_home_devide);
		m_DivideView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void registerListener() {
		m_ImgView_Back.setOnClickListener(this);
		m_Txt_SortPrice.setOnClickListener(this);
		m_Txt_SortDistance.setOnClickListener(this);
		m_Txt_SortScales.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Must exist before onLoadMore, because getWeb reads its size as the offset.
		m_Data = new ArrayList<FoodBean>();
		onLoadMore();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.activity_home_txt_price:
			// Each sort tab clears the list so the offset restarts at 0, and disables itself so it
			// ignores repeat taps until another tab is chosen.
			m_IsRefresh = true;
			m_IntType = 1;
			m_Data.clear();

			m_Txt_SortPrice.setEnabled(false);
			m_Txt_SortDistance.setEnabled(true);
			m_Txt_SortScales.setEnabled(true);

			getWeb(m_IntType);
			break;
		case R.id.activity_home_txt_nearby:
			m_IsRefresh = true;
			m_IntType = 2;
			m_Data.clear();

			m_Txt_SortPrice.setEnabled(true);
			m_Txt_SortDistance.setEnabled(false);
			m_Txt_SortScales.setEnabled(true);

			getWeb(m_IntType);
			break;
		case R.id.activity_home_txt_scales:
			m_IsRefresh = true;
			m_IntType = 3;
			m_Data.clear();

			m_Txt_SortPrice.setEnabled(true);
			m_Txt_SortDistance.setEnabled(true);
			m_Txt_SortScales.setEnabled(false);

			getWeb(m_IntType);
			break;
		case R.id.pubtle_img_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		m_IsRefresh = true;
		// Clearing first makes the request's offset 0.
		m_Data.clear();
		getWeb(m_IntType);
	}

	@Override
	public void onLoadMore() {
		m_IsRefresh = false;
		getWeb(m_IntType);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The list position is shifted down by one; a position of 0 or any out-of-range index
			// throws, and the empty catch ignores the tap.
			FoodBean info = m_Data.get(position - 1);
			if (info != null) {
				Bundle bundle = new Bundle();
				bundle.putString("product_id", info.getId());
				Tools.intentClass(this, FoodDetailsActivity.class, bundle);
			}
		} catch (Exception e) {
		}
	}

	/******
	 * 风味美食
	 * 
	 * @param type
	 */
	private void getWeb(int type) {
		// Each callback path ends with hideDialog.
		showDialog();
		m_MapParams.clear();
		if (type == 1) {
			m_MapParams.put("orderby", "price");
		} else if (type == 2) {
			// Only the distance sort sends the current coordinates from LocationTools.
			m_MapParams.put("longitude", m_Tools.getLongitude());
			m_MapParams.put("latitude", m_Tools.getLatitude());
			m_MapParams.put("orderby", "distance");
		} else if (type == 3) {
			m_MapParams.put("orderby", "sales");
		}
		m_MapParams.put("typeCode", "food");
		// The offset is the number of items already held: with 20 loaded, iDisplayStart is "20".
		m_MapParams.put("iDisplayStart", "" + m_Data.size());
		HttpMain.getLCFDList(m_MapParams,
				new Response.Listener<Result<List<FoodBean>>>() {

					@Override
					public void onResponse(Result<List<FoodBean>> response) {
						if (response != null) {
							if (response.getRet() == 1) {
								if (m_IsRefresh) {
									// The list is cleared again here so that a refresh replaces
									// whatever it holds when the response arrives.
									m_Data.clear();
								}
								List<FoodBean> l_Data = response.getData(
										"products",
										new TypeToken<List<FoodBean>>() {
										});
								// A short page of 1 to 9 new items is appended with the same flags
								// (false, true) as the empty and error paths, while a full page of
								// 10 passes (true, false). If every item in a non-empty page is
								// already in m_Data, no branch runs and the list is not updated.
								if (l_Data != null && l_Data.size() < m_NumGetLength
										&& l_Data.size() != 0
										&& !m_Data.containsAll(l_Data)) {
									m_Data.addAll(l_Data);
									updateXlistUI(m_XListView, m_Data,
											m_Adapter, false, true);
								} else if (l_Data != null && l_Data.size() == m_NumGetLength
										&& !m_Data.containsAll(l_Data)) {
									m_Data.addAll(l_Data);
									updateXlistUI(m_XListView, m_Data,
											m_Adapter, true, false);
								} else if (l_Data == null || l_Data.size() == 0) {
									updateXlistUI(m_XListView, m_Data,
											m_Adapter, false, true);
								}

							} else {
								updateXlistUI(m_XListView, m_Data, m_Adapter,
										false, true);
							}
						} else {
							updateXlistUI(m_XListView, m_Data, m_Adapter,
									false, true);
						}
						hideDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On error, a refresh still empties the list; load-more keeps what it has.
						if (m_IsRefresh) {
							m_Data.clear();
						}
						updateXlistUI(m_XListView, m_Data, m_Adapter, false,
								true);
						hideDialog();
					}
				});
	}

}
