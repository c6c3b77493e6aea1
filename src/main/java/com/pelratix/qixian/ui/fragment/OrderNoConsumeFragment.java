/*
 * Constructor fixes m_StrStatus before any inherited lifecycle call reads it.
 */
package com.pelratix.qixian.ui.fragment;

/**
 * 待消费的订单（状态 "3"），分页、刷新与行操作同 OrderAllFragment
 */
public class OrderNoConsumeFragment extends OrderAllFragment {

	public OrderNoConsumeFragment() {
		m_StrStatus = "3";
	}
}
