/*
 * Shows a paged list of sellers of type 1701 in an XListView and opens PlayDetailsActivity with
 * the tapped item's id. Every load goes through getWeb, which sends the number of items already
 * held as the offset. onRefresh restarts from zero and onLoadMore appends; m_IsRefresh tells the
 * shared response handler which of the two is running. When the fragment is shown again after
 * entries 4 and 5 of HttpMain.getCityMessage() have changed, the list reloads. Hiding the fragment
 * or pressing back stops a pull refresh that is still running.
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
import com.pelratix.qixian.ui.activity.PlayDetailsActivity;
import com.pelratix.qixian.ui.adapter.ComAdapter;
import com.pelratix.qixian.ui.manager.MyDebugManager;
import com.pelratix.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class OnLinePlayFragment extends TravelBaseFragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	private View view;
	private XListView m_XlistView;
	private ComAdapter m_Adapter;
	private LinearLayout m_Liner_Title, m_Liner_Select;
	private List<ComBaseBean> m_Data;
	/**
	 * Fixed typeCode sent with every seller request.
	 */
	private String m_StrType = "1701";
	/**
	 * Page size used to sort replies: exactly 10 items count as a full page, and 1 to 9 as a
	 * shorter one.
	 */
	private int m_NumGetLength = 10;
	private String m_Lon = "", m_Lat = "";
	/**
	 * Set by onRefresh and cleared by onLoadMore, so it stays true after a refresh until the next
	 * load-more; getWeb and its response handler both read it.
	 */
	private boolean m_IsRefresh = false;
	private Map<String, String> m_MapParams = new HashMap<String, String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.com_activity_view, null);
		initView();
		initData();
		// The pair is read only after initData has started the first request, so onHiddenChanged
		// reloads only if the values change after the view was created.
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
		// The fragment is passed for both listener arguments, one for each of the two list
		// interfaces it implements.
		m_XlistView.init(m_Adapter, this, this);
	}

	@Override
	protected void initData() {
		m_Data = new ArrayList<ComBaseBean>();
		// On the first load m_IsRefresh is false and m_Data is empty, so the offset sent is 0.
		getWeb();
	}

	@Override
	protected boolean hasCache() {
		return false;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initDebugDate() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The list position is reduced by one to index m_Data; a position outside m_Data
			// throws, the exception is caught, and nothing opens.
			ComBaseBean info = m_Data.get(position - 1);
			if (info != null) {
				Bundle bundle = new Bundle();
				bundle.putString("product_id", info.getId());
				Tools.intentClass(getActivity(), PlayDetailsActivity.class, bundle);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// The list reloads when the longitude or the latitude differs from the cached pair.
			// The new pair is stored after the refresh has been started.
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

	public void getWeb() {
		showDialog();
		m_MapParams.clear();
		m_MapParams.put("typeCode", m_StrType);
		// The offset is the count already held, so after two full pages of 10 a load-more sends
		// 20.
		m_MapParams.put("iDisplayStart", "" + m_Data.size());
		if (m_IsRefresh) {
			// On refresh the offset is forced to 0, whatever m_Data holds.
			m_MapParams.put("iDisplayStart", "0");
		}
		HttpMain.getSellerList(m_MapParams, new Response.Listener<Result<List<ComBaseBean>>>() {

			@Override
			public void onResponse(Result<List<ComBaseBean>> response) {
				if (response != null) {
					if (response.getRet() == 1) {
						if (m_IsRefresh) {
							// Clearing again here drops anything that reached m_Data between the
							// request and this reply, so a refresh shows only the new first page.
							m_Data.clear();
						}
						List<ComBaseBean> mData = response.getData("seller", new TypeToken<List<ComBaseBean>>() {
						});
						if (mData != null) {
							// A reply of 1 to 9 items is appended and drawn with flags (false,
							// true); exactly 10 are appended with (true, false); an empty reply
							// adds nothing and uses (false, true).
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
						// When ret is not 1, the server message is shown only in debug test mode;
						// the list is still redrawn with what it already holds.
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
				// A network error leaves m_Data unchanged and redraws it with the same flags as a
				// short last page.
				updateXlistUI(m_XlistView, m_Data, m_Adapter, false, true);
				hideDialog();
			}
		});
	}

	@Override
	public boolean onBackPressed() {
		boolean isStop = false;
		// Returns true only when it has stopped a running pull refresh.
		if (m_XlistView != null && m_XlistView.ismPullRefreshing()) {
			m_XlistView.stopRefresh();
			isStop = true;
		}
		return isStop;
	}
}
