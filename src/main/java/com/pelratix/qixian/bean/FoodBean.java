/*
 * Describes one food or specialty row with price, discount price, review score, sales and images;
 * identity is decided by id.
 */
package com.pelratix.qixian.bean;

import java.util.List;

/**
 * 美食/特产列表项
 */
public class FoodBean {

	private String id;
	private String name;
	private String price;
	private String priceDisc;
	private String reviewScore;
	private String sales;
	private List<String> imgUrl;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getPriceDisc() {
		return priceDisc;
	}

	public String getReviewScore() {
		return reviewScore;
	}

	public String getSales() {
		return sales;
	}

	public List<String> getImgUrl() {
		return imgUrl;
	}

	/**
	 * 同一id即同一条数据：updateXlistUI 列表去重和 containsAll 判断重复页时用
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// If an old row and a newly fetched row both have id "5", equals is true, so containsAll
		// treats the new page as already loaded. A null id never matches any other instance.
		if (!(o instanceof FoodBean) || id == null)
			return false;
		return id.equals(((FoodBean) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
