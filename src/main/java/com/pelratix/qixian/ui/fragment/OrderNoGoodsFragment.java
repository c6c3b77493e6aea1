/*
 * Status is set in the constructor, before the fragment is attached.
 */
package com.pelratix.qixian.ui.fragment;

/**
 * 待收货的订单（状态 "2"），分页、刷新与行操作同 OrderAllFragment
 */
public class OrderNoGoodsFragment extends OrderAllFragment {

	public OrderNoGoodsFragment() {
		m_StrStatus = "2";
	}
}
