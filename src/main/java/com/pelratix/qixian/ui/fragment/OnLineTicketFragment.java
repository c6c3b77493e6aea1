/*
 * Shows a paged list of scenic items in an XListView and opens SceneAreaDetailsActivity with the
 * tapped item's id. getWeb sends the current item count as the offset and reads the "scenic" array
 * from the reply; unlike the seller list, it sends no type code. onRefresh clears the list and
 * marks the load as a refresh, and onLoadMore appends the next page. The list reloads when the
 * fragment is shown again after entries 4 and 5 of HttpMain.getCityMessage() have changed. A pull
 * refresh that is still running is stopped when the fragment is hidden or back is pressed.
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
import com.pelratix.qixian.ui.activity.SceneAreaDetailsActivity;
import com.pelratix.qixian.ui.adapter.ComAdapter;
import com.pelratix.qixian.ui.manager.MyDebugManager;
import com.pelratix.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * 在线票务
 */
public class OnLineTicketFragment extends TravelBaseFragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {

	private View view;
	private XListView m_XlistView;
	private ComAdapter m_Adapter;
	private List<ComBaseBean> m_Data;
	/**
	 * Size of a full page: a reply of exactly 10 items keeps paging open, while 1 to 9 items are
	 * drawn as a last page.
	 */
	private int m_NumGetLength = 10;
	private LinearLayout m_Liner_Title, m_Liner_Select;
	/**
	 * Reused for every request; it is cleared at the start of each getWeb call.
	 */
	private Map<String, String> m_MapParams = new HashMap<String, String>();
	private String m_Lon = "", m_Lat = "";
	/**
	 * True from onRefresh until the next onLoadMore; it decides both the offset sent and whether
	 * the reply replaces the list.
	 */
	private boolean m_IsRefresh = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.com_activity_view, null);
		initView();
		initData();
		// These values are cached after initData has already started the first load, so only a
		// later change triggers a reload on show.
		m_Lon = HttpMain.getCityMessage().get(4);
		m_Lat = HttpMain.getCityMessage().get(5);
		return view;
	}

	private void initView() {
		m_Liner_Title = (LinearLayout) view.findViewById(R.id.rl_title_all);
		m_Liner_Title.setVisibility(View.GONE);
		m_Liner_Select = (LinearLayout) view.findViewById(R.id.ll_shaixuan);
		m_Liner_Select.setVisibility(View.GONE);
		m_XlistView = (XListView) view.findViewById(R.id.activity_home_xlistview);
		m_Adapter = new ComAdapter(this.getActivity());
		// The fragment serves as both the pull/load listener and the item-click listener.
		m_XlistView.init(m_Adapter, this, this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initData() {
		m_Data = new ArrayList<ComBaseBean>();
		// The first request goes out with an empty list, so its offset is 0.
		getWeb();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// The list refreshes when the longitude or the latitude differs from the cached
			// values. The cache is updated after onRefresh has started the request.
			if (!HttpMain.getCityMessage().get(4).equals(m_Lon)
					|| !HttpMain.getCityMessage().get(5).equals(m_Lat)) {
				onRefresh();
				m_Lon = HttpMain.getCityMessage().get(4);
				m_Lat = HttpMain.getCityMessage().get(5);
			}
		} else {
			if (m_XlistView != null && m_XlistView.ismPullRefreshing()) {
				m_XlistView.stopRefresh();
			}
		}
	}

	@Override
	public void onRefresh() {
		m_IsRefresh = true;
		m_Data.clear();
		getWeb();
	}

	@Override
	public void onLoadMore() {
		m_IsRefresh = false;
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			if (m_Data != null) {
				// Row positions are one ahead of m_Data indexes; an out-of-range position throws
				// inside the try and is ignored.
				if (m_Data.get(position - 1) != null) {
					Bundle bundle = new Bundle();
					bundle.putString("product_id", m_Data.get(position - 1).getId());
					Tools.intentClass(getActivity(), SceneAreaDetailsActivity.class, bundle);
				}
			}
		} catch (Exception e) {
		}
	}

	public void getWeb() {
		showDialog();
		m_MapParams.clear();
		// Example: with 10 items held, a load-more asks for items starting at 10.
		m_MapParams.put("iDisplayStart", "" + m_Data.size());
		if (m_IsRefresh) {
			// A refresh always asks from 0, even if items were added to m_Data after onRefresh
			// cleared it.
			m_MapParams.put("iDisplayStart", "0");
		}
		HttpMain.getScenicList(m_MapParams, new Response.Listener<Result<List<ComBaseBean>>>() {
			@Override
			public void onResponse(Result<List<ComBaseBean>> response) {
				if (response != null) {
					if (response.getRet() == 1) {

						if (m_IsRefresh) {
							// A refresh reply replaces the whole list instead of being appended to
							// it.
							m_Data.clear();
						}
						List<ComBaseBean> mData = response.getData("scenic", new TypeToken<List<ComBaseBean>>() {
						});
						if (mData != null) {
							// A reply of 1 to 9 items is appended with flags (false, true),
							// exactly 10 items with (true, false), and 0 items only redraws with
							// (false, true).
							if (mData.size() < m_NumGetLength && mData.size() != 0) {
								m_Data.addAll(mData);
								updateXlistUI(m_XlistView, m_Data, m_Adapter, false, true);
							} else if (mData.size() == m_NumGetLength) {
								m_Data.addAll(mData);
								updateXlistUI(m_XlistView, m_Data, m_Adapter, true, false);
							} else if (mData.size() == 0) {
								updateXlistUI(m_XlistView, m_Data, m_Adapter, false, true);
							}
						} else {
							updateXlistUI(m_XlistView, m_Data, m_Adapter, false, true);
						}
					} else {
						// The server message is toasted only when MyDebugManager.IS_DEBUG_TEST is
						// on; the list is redrawn either way.
						if (MyDebugManager.IS_DEBUG_TEST == true) {
							Tools.showToast(response.getMsg(), true);
						}
						updateXlistUI(m_XlistView, m_Data, m_Adapter, false, true);
					}
				} else {
					updateXlistUI(m_XlistView, m_Data, m_Adapter, false, true);
				}
				hideDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error the items already held are kept and the list is drawn as if
				// no more pages follow.
				updateXlistUI(m_XlistView, m_Data, m_Adapter, false, true);
				hideDialog();
			}
		});
	}

	@Override
	public boolean onBackPressed() {
		boolean isStop = false;
		// Back is reported as handled only when a pull refresh was running and has just been
		// stopped.
		if (m_XlistView != null && m_XlistView.ismPullRefreshing()) {
			m_XlistView.stopRefresh();
			isStop = true;
		}
		return isStop;
	}
}
