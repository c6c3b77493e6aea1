/*
 * Lists FoodBean items fetched with typeCode "goods" through getLCFDList and shows them in an
 * XListView, paging by the count already loaded. onCreateView builds the views, sends the first
 * request through initData and keeps the current coordinates. onRefresh empties m_Data and asks
 * from offset 0, while onLoadMore asks from the current size. Each response appends to m_Data,
 * which item clicks index. Changed coordinates on reappearing trigger a refresh, and tapping a row
 * opens SpecialtyDetailsActivity with the item's id as product_id.
 */
package com.pelratix.qixian.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.FoodBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.ui.activity.SpecialtyDetailsActivity;
import com.pelratix.qixian.ui.adapter.LCFDAdapter;
import com.pelratix.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class OnLineLocalFragment extends TravelBaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener{

	private View view;

	private LinearLayout m_Liner_Title,m_Liner_Select;
	private XListView m_XlistView;
	LCFDAdapter m_Adapter;
	private ArrayList<FoodBean> m_Data;
	
	/**
	 * A response of exactly this many items is a full page; a smaller non-empty one is treated as
	 * the last page.
	 */
	private int m_NumGetLength = 10;
	private String m_Lon = "", m_Lat = "";
	private boolean m_IsRefresh = false;
	private Map<String, String> m_MapParams = new HashMap<String, String>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.com_activity_view, null);
		initViews();
		initData();
		
		// Baseline coordinates from entries 4 and 5 of the city message, compared in
		// onHiddenChanged.
		m_Lon = HttpMain.getCityMessage().get(4);
		m_Lat = HttpMain.getCityMessage().get(5);
		
		return view;
	}


	@Override
	protected void initViews() {
		m_Liner_Title = (LinearLayout)view.findViewById(R.id.rl_title_all);
		m_Liner_Title.setVisibility(View.GONE);
		m_Liner_Select = (LinearLayout)view.findViewById(R.id.ll_shaixuan);
		m_Liner_Select.setVisibility(View.GONE);
		
		m_XlistView = (XListView) view.findViewById(R.id.activity_home_xlistview);
		m_Adapter = new LCFDAdapter(getActivity());
		m_XlistView.init(m_Adapter, this, this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected boolean hasCache() {
		return false;
	}

	@Override
	protected void initData() {
		m_Data = new ArrayList<FoodBean>();
		
		getWeb();
	}
	@Override
	protected void initDebugDate() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Position runs one ahead of m_Data, so row 1 reads index 0. Row 0, or any row past
			// the data, throws and is silently ignored.
			FoodBean info = m_Data.get(position - 1);
			if(info != null){
				Bundle bundle = new Bundle();
				bundle.putString("product_id", info.getId());
				Tools.intentClass(getActivity(), SpecialtyDetailsActivity.class, bundle);
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		if(!hidden){
			// Reloads when the longitude or the latitude differs from the stored pair.
			if (!HttpMain.getCityMessage().get(4).equals(m_Lon) || !HttpMain.getCityMessage().get(5).equals(m_Lat)) {
				onRefresh();
				m_Lon = HttpMain.getCityMessage().get(4);
				m_Lat = HttpMain.getCityMessage().get(5);
			}
		}else {
			// Stops a pull refresh still running once the fragment is hidden.
			if(m_XlistView != null && m_XlistView.ismPullRefreshing()){
				m_XlistView.stopRefresh();
			}
		}
	}
	@Override
	public void onRefresh() {
		m_IsRefresh = true;
		// m_IsRefresh stays true through getWeb, so the offset sent is 0 and the response clears
		// m_Data before adding the new page.
		m_Data.clear();
		getWeb();
	}

	@Override
	public void onLoadMore() {
		m_IsRefresh = false;
		getWeb();
	}
	
	public void getWeb(){
		showDialog();
		
		m_MapParams.clear();
		m_MapParams.put("typeCode", "goods");
		// The offset equals the number of items already held, so three full pages give 30.
		m_MapParams.put("iDisplayStart", m_Data.size()+"");
		if(m_IsRefresh){
			m_MapParams.put("iDisplayStart", "0");
		}
		HttpMain.getLCFDList(m_MapParams, new Response.Listener<Result<List<FoodBean>>>() {

			@Override
			public void onResponse(Result<List<FoodBean>> response) {
				if(null != response){
					if(response.getRet() == 1){
						// On a refresh, the returned page replaces the list.
						if(m_IsRefresh){
							m_Data.clear();
						}
						List<FoodBean> mData = response.getData("products",
								new TypeToken<List<FoodBean>>() {});
						// For a page size of 10, 1 to 9 items append with (false, true) and 10
						// append with (true, false). Null or empty adds nothing and uses (false,
						// true), and a non-1 ret, a null response or an error also use (false,
						// true).
						if(mData != null && mData.size() < m_NumGetLength && mData.size() != 0){
							m_Data.addAll(mData);
							updateXlistUI(m_XlistView, m_Data, m_Adapter, false, true);
						}else if(mData != null && mData.size() == m_NumGetLength ){
							m_Data.addAll(mData);
							updateXlistUI(m_XlistView, m_Data, m_Adapter, true, false);
						}else if(mData == null || mData.size() == 0){
							updateXlistUI(m_XlistView, m_Data, m_Adapter, false, true);
						}
					}else{
						updateXlistUI(m_XlistView, m_Data, m_Adapter, false, true);
					}
				}else{
					updateXlistUI(m_XlistView, m_Data, m_Adapter, false, true);
				}
				hideDialog();
			}
		},new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				updateXlistUI(m_XlistView, m_Data, m_Adapter, false, true);
				hideDialog();
			}
		});
	}
	
	@Override
	public boolean onBackPressed() {
		// Returns true only when an active pull refresh was stopped, which consumes the back
		// press.
		boolean isBack = false;
		if (m_XlistView != null && m_XlistView.ismPullRefreshing()) {
			m_XlistView.stopRefresh();
			isBack = true;
		}
		return isBack;
	}
}
