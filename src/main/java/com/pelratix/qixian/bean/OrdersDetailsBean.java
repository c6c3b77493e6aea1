/*
 * Carries one order's id, total, serial number, status, creation time and receiver contact, so the
 * payment screen can show the order and pay it.
 */
package com.pelratix.qixian.bean;

import java.io.Serializable;

/**
 * 订单详情（用 Bundle 传给支付页）
 */
public class OrdersDetailsBean implements Serializable {

	/**
	 * Kept fixed so the Bundle copy read back on the payment screen matches the class that wrote
	 * it.
	 */
	private static final long serialVersionUID = 1L;

	private String orderId;
	private String totalPrice; // 数字
	private String orderSn;
	private String orderStatus;
	private String createTime;
	private String phone;
	private String receiverName;
	private String receiverAddress;

	public String getOrderId() {
		return orderId;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getPhone() {
		return phone;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}
}
