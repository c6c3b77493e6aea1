/*
 * Only m_StrStatus differs; everything else is inherited unchanged.
 */
package com.pelratix.qixian.ui.fragment;

/**
 * 待评价的订单（状态 "4"），分页、刷新与行操作同 OrderAllFragment
 */
public class OrderNoEvaluateFragment extends OrderAllFragment {

	public OrderNoEvaluateFragment() {
		m_StrStatus = "4";
	}
}
