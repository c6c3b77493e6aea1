/*
 * Holds an order's serial, amount due and payment options. Serializing it also serializes every
 * element of payconfigList, so both the elements and the list type must be Serializable too.
 */
package com.pelratix.qixian.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单的支付方式列表（用 Bundle 传给支付页）
 */
public class OrdersMailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderSn;
	private String totalPayment; // 数字
	private List<OrdersPaymentMethodBean> payconfigList;

	public String getOrderSn() {
		return orderSn;
	}

	public String getTotalPayment() {
		return totalPayment;
	}

	public List<OrdersPaymentMethodBean> getPayconfigList() {
		return payconfigList;
	}
}
