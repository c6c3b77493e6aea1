/*
 * Shows the news list in an XListView with pull to refresh and load more. Paging is by offset:
 * getWeb sends "start" as the number of rows held, or "0" on refresh, and appends each reply to
 * m_Data. m_IsRefresh is set by onRefresh or onLoadMore before each request and decides both the
 * offset and whether the reply replaces the list. A full page of ten and anything shorter lead to
 * different updateXlistUI calls. A wait dialog covers every request and is hidden on both success
 * and error.
 */
package com.pelratix.qixian.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.PlayerBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.ui.activity.ActivityDetailsActivity;
import com.pelratix.qixian.ui.activity.WriteCardActivity;
import com.pelratix.qixian.ui.adapter.ActivityAdapter;
import com.pelratix.qixian.ui.manager.MyGlobalManager;
import com.pelratix.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * 发现: the news list ("NEWS") from the server, ten rows a page, pull to refresh and load more.
 * Shown again, it reloads from the first page.
 */
public class MainNewsFragment extends TravelBaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private XListView m_XListView;
	private ActivityAdapter m_Adapter;
	private List<PlayerBean> m_Data;
	private Map<String, String> m_MapParams = new HashMap<String, String>();
	/**
	 * Page size. A reply with exactly this many rows counts as a full page.
	 */
	private int m_NumGetLength = 10;
	/**
	 * Kept as a field because the reply callback reads it after getWeb has returned.
	 */
	private boolean m_IsRefresh = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.frag_main_news, null);
		initViews();
		registerListener();
		initData();
		return mMainView;
	}

	@Override
	protected void initViews() {
		m_XListView = (XListView) mMainView.findViewById(R.id.frag_news_xlist);
		m_Adapter = new ActivityAdapter(getActivity());
		m_XListView.init(m_Adapter, this, this);
	}

	@Override
	protected void registerListener() {
		mMainView.findViewById(R.id.iv_title_tianjia).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		m_Data = new ArrayList<PlayerBean>();
		getWeb();
	}

	@Override
	protected boolean hasCache() {
		return false;
	}

	@Override
	protected void initDebugDate() {

	}

	@Override
	public void onClick(View v) {
		// 写帖子（未登录时发送前先登录）
		if (v.getId() == R.id.iv_title_tianjia) {
			Tools.intentClass(getActivity(), WriteCardActivity.class, null);
		}
	}

	/**
	 * A tap on the header or on anything after the last item, such as a footer, falls outside 1 to
	 * the data size and is ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第0行是下拉头，第k条数据在 k+1
		if (position >= 1 && position <= m_Data.size()) {
			Bundle bundle = new Bundle();
			bundle.putString(MyGlobalManager.JUST_KEY_HTML, m_Data.get(position - 1).getHtmlUrl());
			bundle.putString(MyGlobalManager.JUST_KEY_PICTURE, m_Data.get(position - 1).getPhotoUrl());
			Tools.intentClass(getActivity(), ActivityDetailsActivity.class, bundle);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Showing the tab again always reloads from the first page. Hiding it stops a pull
			// refresh that is in progress.
			onRefresh();
		} else if (m_XListView.ismPullRefreshing()) {
			m_XListView.stopRefresh();
		}
	}

	@Override
	public void onRefresh() {
		// The rows are dropped here before the request and again when the reply arrives.
		m_IsRefresh = true;
		m_Data.clear();
		getWeb();
	}

	@Override
	public void onLoadMore() {
		// Keeps m_Data, so start becomes its size: with 20 rows held, the next request asks from
		// 20.
		m_IsRefresh = false;
		getWeb();
	}

	private void getWeb() {
		// Hidden again in both the reply and the error callbacks.
		showDialog();
		m_MapParams.clear();
		m_MapParams.put("code", "NEWS");
		m_MapParams.put("start", "" + m_Data.size());
		// On refresh, start is overwritten to "0" whatever m_Data holds.
		if (m_IsRefresh)
			m_MapParams.put("start", "0");
		HttpMain.playKongTong(m_MapParams,
				new Response.Listener<Result<List<PlayerBean>>>() {
					@Override
					public void onResponse(Result<List<PlayerBean>> response) {
						if (response != null && response.getRet() == 1) {
							if (m_IsRefresh)
								m_Data.clear();
							List<PlayerBean> data = response.getData(
									"list", new TypeToken<List<PlayerBean>>() {});
							// Ten rows count as a full page and update the list with flags true,
							// false. Fewer rows, a null list, a ret other than 1 or a network
							// error all use false, true.
							if (data != null && data.size() == m_NumGetLength) {
								m_Data.addAll(data);
								updateXlistUI(m_XListView, m_Data, m_Adapter, true, false);
							} else {
								if (data != null)
									m_Data.addAll(data);
								updateXlistUI(m_XListView, m_Data, m_Adapter, false, true);
							}
						} else {
							updateXlistUI(m_XListView, m_Data, m_Adapter, false, true);
						}
						hideDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						updateXlistUI(m_XListView, m_Data, m_Adapter, false, true);
						hideDialog();
					}
				});
	}

	@Override
	public boolean onBackPressed() {
		// Back first stops a pull refresh in progress and reports the press as handled. Otherwise
		// it returns false and leaves the press to the caller.
		if (m_XListView != null && m_XListView.ismPullRefreshing()) {
			m_XListView.stopRefresh();
			return true;
		}
		return false;
	}
}
