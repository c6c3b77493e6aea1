/*
 * Lists one product offered by a merchant with its id, name and price string.
 */
package com.pelratix.qixian.bean;

/**
 * 商户的产品
 */
public class ComProductBean {

	private String id;
	private String name;
	private String price;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}
}
