/*
 * Lists the signed-in user's orders for the status in m_StrStatus, paged 10 at a time, and opens
 * OrdersDetailsActivity with a tapped order's id. getWeb requires a token from HttpMain; without
 * one it opens NoLoginActivity with BACK_HOME set. The list is cleared and fetched again from
 * offset 0 on every onResume, every time the fragment is shown, and after a successful cancel or
 * receipt confirmation. Row buttons in OrderAllAdapter call back into onBackActivity, which picks
 * the cancel or the confirm-receipt request from the order's status.
 */
package com.pelratix.qixian.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.MyOrderBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.http.network.ResponseListener;
import com.pelratix.qixian.ui.activity.NoLoginActivity;
import com.pelratix.qixian.ui.activity.OrdersDetailsActivity;
import com.pelratix.qixian.ui.adapter.OrderAllAdapter;
import com.pelratix.qixian.ui.adapter.PublicParentInterBack;
import com.pelratix.qixian.ui.manager.MyGlobalManager;
import com.pelratix.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONObject;

/**
 * The paging offset is always m_Data.size(), so any reload from the start must clear m_Data before
 * calling getWeb.
 */
public class OrderAllFragment extends TravelBaseFragment implements XListView.IXListViewListener, PublicParentInterBack,
		AdapterView.OnItemClickListener {
	private XListView m_XlistView;
	private OrderAllAdapter m_Adapter;
	private List<MyOrderBean> m_Data;
	/**
	 * Shared by the list, cancel and receipt requests; each of them clears it first.
	 */
	private Map<String, String> m_MapParams = new HashMap<String, String>();
	/**
	 * Reused for every NoLoginActivity launch and cleared before each one.
	 */
	private Bundle m_Bundle = new Bundle();
	private int m_NumLength = 10;
	/** 订单状态："0" 全部；各状态的订单碎片继承本类，只改这一项 */
	protected String m_StrStatus = "0";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.order_com_fragment, null);
		initViews();
		initData();
		registerListener();
		return mMainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because onResume reloads from scratch each time, returning from order details shows
		// fresh data.
		m_Data.clear();
		getWeb();
	}

	@Override
	protected void initViews() {
		super.initViews();
		m_XlistView = (XListView) mMainView.findViewById(R.id.order_com_fragment_xlistview);
		m_Adapter = new OrderAllAdapter(getActivity());
		// The fragment is passed for both listener arguments of the list.
		m_XlistView.init(m_Adapter, this, this);
	}

	@Override
	protected void initData() {
		// Only creates the list; the first fetch comes from onResume, not from here.
		m_Data = new ArrayList<MyOrderBean>();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected boolean hasCache() {
		return false;
	}

	@Override
	protected void registerListener() {
		super.registerListener();
		// This runs after initViews in onCreateView, because m_Adapter must already exist.
		m_Adapter.setBackInterFace(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			if (m_XlistView != null && m_XlistView.ismPullRefreshing()) {
				m_XlistView.stopRefresh();
			}
		} else {
			// 重新加载数据
			onRefresh();
		}
	}

	@Override
	public void onRefresh() {
		m_Data.clear();
		getWeb();
	}

	@Override
	public void onLoadMore() {
		// Appends the next page; the offset is the number of orders already held.
		getWeb();
	}

	public void getWeb() {
		showDialog();
		// initDebugDate runs before every request, but its body here is empty.
		initDebugDate();
		m_MapParams.clear();
		if (!Tools.isEmpty(HttpMain.getToken())) {
			m_MapParams.put("token", HttpMain.getToken());
			m_MapParams.put("status", m_StrStatus);
			// Example: after one full page of 10, a load-more sends iDisplayStart "10"; after
			// onRefresh it sends "0".
			m_MapParams.put("iDisplayStart", "" + m_Data.size());
			HttpMain.postMyOder(m_MapParams, new ResponseListener<JSONObject, List<MyOrderBean>>() {
				@Override
				public void onErrorResponse(VolleyError error) {
					updateXlistUI(m_XlistView, m_Data, m_Adapter, false, true);
					hideDialog();
				}

				@Override
				public void onResponse(Result<List<MyOrderBean>> response) {
					if (response != null) {
						if (response.getRet() == 1) {
							List<MyOrderBean> data = response.getData("orders", new TypeToken<List<MyOrderBean>>() {
							});
							System.out.println("****************>我的订单" + data);
							if (data != null) {
								// A reply of 1 to 9 orders is appended with flags (false, true),
								// exactly 10 with (true, false), and an empty reply only redraws
								// with (false, true).
								if (data.size() < m_NumLength && data.size() != 0) {
									m_Data.addAll(data);
									updateXlistUI(m_XlistView, m_Data, m_Adapter, false, true);
								} else if (data.size() == m_NumLength) {
									m_Data.addAll(data);
									updateXlistUI(m_XlistView, m_Data, m_Adapter, true, false);
								} else if (data.size() == 0) {
									updateXlistUI(m_XlistView, m_Data, m_Adapter, false, true);
								}
							} else {
								updateXlistUI(m_XlistView, m_Data, m_Adapter, false, true);
							}
						} else {
							// When ret is not 1, no message is shown; the list is only redrawn.
							updateXlistUI(m_XlistView, m_Data, m_Adapter, false, true);
						}
					} else {
						updateXlistUI(m_XlistView, m_Data, m_Adapter, false, true);
					}
					hideDialog();
				}
			});
		} else {
			// Without a token, the dialog opened above is closed and no request is sent.
			hideDialog();
			m_Bundle.clear();
			m_Bundle.putBoolean(MyGlobalManager.BACK_HOME, true);
			Tools.intentClass(getActivity(), NoLoginActivity.class, m_Bundle);
		}
	}

	/**
	 * 取消订单
	 * 
	 * @param id
	 */
	public void getWebCancleOrder(String id) {
		m_MapParams.clear();
		// This token check is written differently from the one in getWeb but leads to the same
		// login screen.
		if (HttpMain.getToken() != null && !HttpMain.getToken().isEmpty()) {
			m_MapParams.put("token", HttpMain.getToken());
			m_MapParams.put("orderId", id);
			HttpMain.postCancleDingdan(m_MapParams, new ResponseListener<JSONObject, String>() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Tools.showToast(Tools.getString(R.string.net_no_wifi), false);
				}

				@Override
				public void onResponse(Result<String> response) {
					if (response != null) {
						// Only ret 1 gives feedback, a toast and a reload from offset 0; other
						// replies are ignored without a message.
						if (response.getRet() == 1) {
							Tools.showToast("取消成功", false);
							onRefresh();
						}
					}
				}
			});
		} else {
			m_Bundle.clear();
			m_Bundle.putBoolean(MyGlobalManager.BACK_HOME, true);
			Tools.intentClass(getActivity(), NoLoginActivity.class, m_Bundle);
		}
	}

	/**
	 * 确认收货
	 * 
	 * @param id
	 */
	public void getWebReciverGoods(String id) {
		m_MapParams.clear();
		if (HttpMain.getToken() != null && !HttpMain.getToken().isEmpty()) {
			m_MapParams.put("token", HttpMain.getToken());
			m_MapParams.put("orderId", id);
			HttpMain.postOkGetShoping(m_MapParams, new ResponseListener<JSONObject, String>() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// A network error shows the no-connection string but leaves the list as it is.
					Tools.showToast(Tools.getString(R.string.net_no_wifi), false);
				}

				@Override
				public void onResponse(Result<String> response) {
					if (response != null) {
						if (response.getRet() == 1) {
							// On success the list is reloaded from the start, so the order shows
							// its new status.
							Tools.showToast("收货成功", false);
							onRefresh();
						}
					}
				}
			});
		} else {
			m_Bundle.clear();
			m_Bundle.putBoolean(MyGlobalManager.BACK_HOME, true);
			Tools.intentClass(getActivity(), NoLoginActivity.class, m_Bundle);
		}
	}

	@Override
	public boolean onBackPressed() {
		boolean isStop = false;
		// Returns true only when a running pull refresh was stopped.
		if (m_XlistView != null && m_XlistView.ismPullRefreshing()) {
			m_XlistView.stopRefresh();
			isStop = true;
		}
		return isStop;
	}

	@Override
	protected void initDebugDate() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The tapped row is one ahead of its m_Data index; a failed lookup is caught and
			// ignored.
			MyOrderBean info = m_Data.get(position - 1);
			if (info != null) {
				Bundle bundle = new Bundle();
				bundle.putString("orderId", info.getId());
				Tools.intentClass(getActivity(), OrdersDetailsActivity.class, bundle);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackActivity(View v, Object object) {
		if (object != null && object instanceof MyOrderBean) {
			MyOrderBean info = (MyOrderBean) object;
			if (!TextUtils.isEmpty(info.getOrderStatus())) {
				// The status is passed through Tools.getSubString with "." and compared with the
				// adapter's unpaid code, which leads to a cancel, or its awaiting-goods code,
				// which leads to a receipt confirmation; any other status does nothing.
				if (Tools.getSubString(info.getOrderStatus(), ".").equals(m_Adapter.m_StrOrderType_NoPay)) {
					if (!TextUtils.isEmpty(info.getId())) {
						// The order id goes through the same getSubString step before it is sent
						// as orderId.
						getWebCancleOrder(Tools.getSubString(info.getId(), "."));
					}
				} else if (Tools.getSubString(info.getOrderStatus(), ".").equals(m_Adapter.m_StrOrderType_NoGoods)) {
					if (!TextUtils.isEmpty(info.getId())) {
						getWebReciverGoods(Tools.getSubString(info.getId(), "."));
					}
				}
			}
		}
	}
}
