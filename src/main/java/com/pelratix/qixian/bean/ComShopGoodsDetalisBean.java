/*
 * Describes one product in full: pricing, ratings, sales, the shop's address and phones, images,
 * labels, booking, refund and usage notes, attributes and reviews. Instances are built by parse,
 * which pulls the productDetail entry out of an untyped Result.
 */
package com.pelratix.qixian.bean;

import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.http.Result;

import java.util.List;

/**
 * 产品详情
 */
public class ComShopGoodsDetalisBean {

	private String id;
	private String name;
	private String price; // 数字
	private String priceDisc;
	private String percent; // 满意度，带 %
	private String reviewScore; // 数字
	private String sales;
	private String shopAddress;
	private List<String> shopMobile;
	private String latitude;
	private String longitude;
	private List<String> img;
	private String description;
	private List<String> labels;
	private List<String> bookinfo; // 预订须知
	private List<String> refundinfo; // 退改说明
	private List<String> useinfo; // 使用说明
	/**
	 * attributeName and attributeValue are held as two separate lists, so pairing them by index
	 * relies on both having the same length.
	 */
	private List<String> attributeName;
	private List<String> attributeValue;
	private List<ComReMarkBean> reviews;
	private String reviewCount;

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

	public String getPercent() {
		return percent;
	}

	public String getReviewScore() {
		return reviewScore;
	}

	public String getSales() {
		return sales;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public List<String> getShopMobile() {
		return shopMobile;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public List<String> getImg() {
		return img;
	}

	public String getDescription() {
		return description;
	}

	public List<String> getLabels() {
		return labels;
	}

	public List<String> getBookinfo() {
		return bookinfo;
	}

	public List<String> getRefundinfo() {
		return refundinfo;
	}

	public List<String> getUseinfo() {
		return useinfo;
	}

	public List<String> getAttributeName() {
		return attributeName;
	}

	public List<String> getAttributeValue() {
		return attributeValue;
	}

	public List<ComReMarkBean> getReviews() {
		return reviews;
	}

	public String getReviewCount() {
		return reviewCount;
	}

	/**
	 * 从 getShopGoodsDetails 的返回里取出产品详情，取不到时为 null
	 */
	public static ComShopGoodsDetalisBean parse(Result<Object> result) {
		// The anonymous TypeToken subclass keeps the full generic type at runtime. This lets the
		// concrete class survive erasure and be handed to the parser, instead of the parser
		// falling back to a generic map.
		return result.getData("productDetail", new TypeToken<ComShopGoodsDetalisBean>() {
		});
	}
}
