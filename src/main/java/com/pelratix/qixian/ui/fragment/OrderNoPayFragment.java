/*
 * Sets m_StrStatus at construction; OrderAllFragment does all the work.
 */
package com.pelratix.qixian.ui.fragment;

/**
 * 待付款的订单（状态 "1"），分页、刷新与行操作同 OrderAllFragment
 */
public class OrderNoPayFragment extends OrderAllFragment {

	public OrderNoPayFragment() {
		m_StrStatus = "1";
	}
}
