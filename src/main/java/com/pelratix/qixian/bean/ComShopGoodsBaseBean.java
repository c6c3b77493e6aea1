/*
 * Combines a merchant's product list with its reviews and a total review count. The count is kept
 * as its own string and need not equal the size of the reviews list.
 */
package com.pelratix.qixian.bean;

import java.util.List;

/**
 * 商户的产品和点评
 */
public class ComShopGoodsBaseBean {

	private List<ComProductBean> products;
	private List<ComReMarkBean> reviews;
	private String totalreviews;

	public List<ComProductBean> getProducts() {
		return products;
	}

	public List<ComReMarkBean> getReviews() {
		return reviews;
	}

	public String getTotalreviews() {
		return totalreviews;
	}
}
