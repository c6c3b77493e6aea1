/*
 * Lists FoodBean items fetched with typeCode "food" in an XListView, paging by the number of items
 * already held. onCreateView builds the views, starts the first request through initData and
 * stores the current coordinates. Refresh and load-more both end in getWeb, whose response appends
 * to m_Data, the list that item clicks also read. Showing the fragment again reloads when the
 * coordinates have changed, and tapping a row opens FoodDetailsActivity with that item's id as
 * product_id.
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
import com.pelratix.qixian.ui.activity.FoodDetailsActivity;
import com.pelratix.qixian.ui.adapter.LCFDAdapter;
import com.pelratix.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class OnLineFoodFragment extends TravelBaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener{

	private View view;

	private LinearLayout m_Liner_Title,m_Liner_Select;
	private XListView m_XlistView;
	LCFDAdapter m_Adapter;
	private ArrayList<FoodBean> m_Data;
	
	/**
	 * A response of exactly this many items counts as a full page; a smaller non-empty one counts
	 * as the last page.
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
		
		// Entries 4 and 5 of the city message become the baseline that onHiddenChanged compares
		// against.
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
			// Rows are one ahead of m_Data, so row 3 reads index 2. A row with no item, such as
			// row 0 giving -1, throws and the empty catch ignores it.
			FoodBean info = m_Data.get(position - 1);
			if(info != null){
				Bundle bundle = new Bundle();
				bundle.putString("product_id", info.getId());
				Tools.intentClass(getActivity(), FoodDetailsActivity.class, bundle);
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
			if(m_XlistView != null && m_XlistView.ismPullRefreshing()){
				m_XlistView.stopRefresh();
			}
		}
	}
	@Override
	public void onRefresh() {
		m_IsRefresh = true;
		// After clearing, this goes through onLoadMore, which resets m_IsRefresh to false. The
		// request still starts at offset 0 because m_Data was just emptied.
		m_Data.clear();
		onLoadMore();
	}

	@Override
	public void onLoadMore() {
		m_IsRefresh = false;
		getWeb();
		
	}
	
	private void getWeb(){
		showDialog();
		
		m_MapParams.clear();
		m_MapParams.put("typeCode", "food");
		// The offset is the count already loaded, so after two full pages it is 20; a refresh
		// forces 0.
		m_MapParams.put("iDisplayStart", m_Data.size()+"");
		if(m_IsRefresh){
			m_MapParams.put("iDisplayStart", "0");
		}
		HttpMain.getLCFDList(m_MapParams, new Response.Listener<Result<List<FoodBean>>>() {

			@Override
			public void onResponse(Result<List<FoodBean>> response) {
				if(null != response){
					if(response.getRet() == 1){
						if(m_IsRefresh){
							m_Data.clear();
						}
						List<FoodBean> mData = response.getData("products",
								new TypeToken<List<FoodBean>>() {});
						// For a page size of 10, 1 to 9 items are appended with (false, true) and
						// exactly 10 with (true, false). Null or empty adds nothing and uses
						// (false, true), as do a non-1 ret, a null response and an error.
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
		boolean isBack = false;
		// Returns true only when an active pull refresh was stopped, which consumes the back
		// press.
		if (m_XlistView != null && m_XlistView.ismPullRefreshing()) {
			m_XlistView.stopRefresh();
			isBack = true;
		}
		return isBack;
	}
}
