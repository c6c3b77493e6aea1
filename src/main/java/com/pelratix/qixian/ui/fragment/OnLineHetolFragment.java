/*
 * Lists ComBaseBean entries of type "1001" from getSellerList under the "seller" key in an
 * XListView, loading them page by page. onCreateView builds the views, starts the first request
 * via initData and records the current coordinates. onRefresh empties m_Data and requests from
 * offset 0, while onLoadMore requests from the current size. Each response appends to m_Data,
 * which item clicks also index. Reappearing with changed coordinates triggers a refresh, and
 * tapping a row opens HotelDetailsActivity with the item's id as partyId.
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
import com.pelratix.qixian.bean.ComBaseBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.ui.activity.HotelDetailsActivity;
import com.pelratix.qixian.ui.adapter.ComAdapter;
import com.pelratix.qixian.ui.manager.MyDebugManager;
import com.pelratix.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class OnLineHetolFragment extends TravelBaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private View view;

	private LinearLayout m_Liner_Title,  m_Liner_Select ;
	private XListView m_XlistView;
	private ComAdapter m_Adapter;
	private List<ComBaseBean> m_Data;

	/**
	 * Sent as typeCode with every request.
	 */
	private String m_StrType = "1001";
	
	/**
	 * Page size: exactly this many results marks a full page, and fewer marks the last one.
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
		
		// Entries 4 and 5 of the city message, kept for comparison in onHiddenChanged.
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
		m_Adapter = new ComAdapter(getActivity());
		m_XlistView.init(m_Adapter, this, this);
	}
	@Override
	protected void initData() {
		m_Data = new ArrayList<ComBaseBean>();
		
		getWeb();
	}
	@Override
	public void onClick(View v) {
	}
	@Override
	protected boolean hasCache() {
		return false;
	}
	@Override
	protected void initDebugDate() {
	}

	@Override
	public void onLoadMore() {
		m_IsRefresh = false;
		getWeb();
	}

	@Override
	public void onRefresh() {
		m_IsRefresh = true;
		// Unlike load-more, m_IsRefresh stays true here. getWeb therefore sends offset 0, and the
		// response clears the list again before adding.
		m_Data.clear();
		getWeb();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if(!hidden){
			// A refresh runs when either coordinate differs from the stored ones. The stored
			// pair is then updated.
			if (!HttpMain.getCityMessage().get(4).equals(m_Lon) || !HttpMain.getCityMessage().get(5).equals(m_Lat)) {
				onRefresh();
				m_Lon = HttpMain.getCityMessage().get(4);
				m_Lat = HttpMain.getCityMessage().get(5);
			}
		}
		else {
			// When the fragment is hidden, any pull refresh still running is stopped.
			if(m_XlistView != null && m_XlistView.ismPullRefreshing()){
				m_XlistView.stopRefresh();
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Row positions are one ahead of m_Data, so row 2 reads index 1. A row with no item
			// throws, and the empty catch swallows it, so nothing opens.
			ComBaseBean info = m_Data.get(position - 1);
			if(info != null){
				Bundle bundle = new Bundle();
				bundle.putString("partyId", info.getId());
				Tools.intentClass(getActivity(), HotelDetailsActivity.class, bundle);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 请求服务器
	 */
	public void getWeb() {
		showDialog();
		m_MapParams.clear();
		// The offset is the item count already held, e.g. 10 after one full page; a refresh
		// overrides it with 0.
		m_MapParams.put("iDisplayStart", m_Data.size()+"");
		if(m_IsRefresh){
			m_MapParams.put("iDisplayStart", "0");
		}
		m_MapParams.put("typeCode", m_StrType);

		HttpMain.getSellerList(m_MapParams, new Response.Listener<Result<List<ComBaseBean>>>() {

					@Override
					public void onResponse(Result<List<ComBaseBean>> response) {
						if (null != response) {
							if (response.getRet() == 1) {
								
								if (m_IsRefresh) {
									m_Data.clear();
								}
								List<ComBaseBean> mData = response.getData("seller",new TypeToken<List<ComBaseBean>>() {});
								// With a page size of 10, 1 to 9 results append with (false,
								// true), and exactly 10 append with (true, false). An empty list
								// appends nothing and uses (false, true). A null list shows the
								// server message as a toast only when MyDebugManager.IS_DEBUG_TEST
								// is set.
								if (null != mData) {
									if(mData.size() < m_NumGetLength && mData.size() != 0){
										m_Data.addAll(mData);
										updateXlistUI(m_XlistView, m_Data, m_Adapter, false, true);
									}else if(mData.size() == m_NumGetLength ){
										m_Data.addAll(mData);
										updateXlistUI(m_XlistView, m_Data, m_Adapter, true, false);
									}else if(mData.size() == 0){
										updateXlistUI(m_XlistView, m_Data, m_Adapter, false, true);
									}
									
								} else {
									if(MyDebugManager.IS_DEBUG_TEST){
										Tools.showToast(response.getMsg(), true);
									}
									updateXlistUI(m_XlistView, m_Data, m_Adapter,false, true);
								}
							}else {
								updateXlistUI(m_XlistView, m_Data, m_Adapter,false,true);
							}
						} else {
							updateXlistUI(m_XlistView, m_Data, m_Adapter, false, true);
						}
						// Reached on every success-listener path; the error listener hides the
						// dialog on its own.
						hideDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						updateXlistUI(m_XlistView, m_Data, m_Adapter, false, true);
						hideDialog();
					}
				});

	}
	
	@Override
	public boolean onBackPressed() {
		// Returns true only when it stopped an active pull refresh, so the back press is consumed;
		// otherwise it returns false.
		boolean isBack = false;
		if (m_XlistView != null && m_XlistView.ismPullRefreshing()) {
			m_XlistView.stopRefresh();
			isBack = true;
		}
		return isBack;
	}
}
