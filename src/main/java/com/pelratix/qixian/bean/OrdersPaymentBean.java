/*
 * Records one payment made on an order: when it was made, the name of the method used, and the
 * trade number.
 */
package com.pelratix.qixian.bean;

/**
 * 订单的支付记录
 */
public class OrdersPaymentBean {

	private String paytime;
	private String payconfigName;
	private String tradeNo;

	public String getPaytime() {
		return paytime;
	}

	public String getPayconfigName() {
		return payconfigName;
	}

	public String getTradeNo() {
		return tradeNo;
	}
}
