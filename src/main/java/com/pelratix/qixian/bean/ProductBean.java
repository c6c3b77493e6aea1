/*
 * Describes one item at checkout with its name, quantity, price, image and id, all strings exposed
 * through getters only.
 */
package com.pelratix.qixian.bean;

/**
 * 结算的商品
 */
public class ProductBean {

	private String name;
	private String quantity;
	private String price;
	private String img;
	private String id; // 购物车里的 shopCarId

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getPrice() {
		return price;
	}

	public String getImg() {
		return img;
	}
}
