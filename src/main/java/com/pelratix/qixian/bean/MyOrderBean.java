/*
 * Represents one entry in the order list with its serial number, creation time, status and total.
 * Two entries are equal when their ids match.
 */
package com.pelratix.qixian.bean;

import java.io.Serializable;

/**
 * 我的订单列表项（用 Bundle 传给支付页）
 */
public class MyOrderBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String orderSn;
	private String createTime;
	private String orderStatus;
	private String totalPrice; // 数字

	public String getId() {
		return id;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	/**
	 * 同一id即同一条数据：updateXlistUI 列表去重时用
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// A null id matches nothing but the same object, so rows without an id all survive dedupe
		// even though they share hash code 0.
		if (!(o instanceof MyOrderBean) || id == null)
			return false;
		return id.equals(((MyOrderBean) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
