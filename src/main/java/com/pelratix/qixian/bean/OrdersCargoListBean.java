/*
 * Describes one line item in an order: name, price, quantity and image, all as strings.
 */
package com.pelratix.qixian.bean;

/**
 * 订单里的商品
 */
public class OrdersCargoListBean {

	private String name;
	private String price;
	private String quantity;
	private String img;

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getImg() {
		return img;
	}
}
