/*
 * A status-only subclass; paging and row actions come from OrderAllFragment.
 */
package com.pelratix.qixian.ui.fragment;

/**
 * 退款的订单（状态 "5"），分页、刷新与行操作同 OrderAllFragment
 */
public class OrderRefulseFragment extends OrderAllFragment {

	public OrderRefulseFragment() {
		m_StrStatus = "5";
	}
}
