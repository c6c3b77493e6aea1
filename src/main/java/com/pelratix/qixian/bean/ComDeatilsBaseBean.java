/*
 * Holds the full detail of one merchant or scenic spot: location, images, phone numbers, pricing,
 * ratings, sales, address, service lists and descriptive text. There are no setters and no
 * equality override, so fields are read-only from outside and two instances compare by reference.
 */
package com.pelratix.qixian.bean;

import java.util.List;

/**
 * 商户/景区详情
 */
public class ComDeatilsBaseBean {

	private String id;
	private String name;
	private String latitude;
	private String longitude;
	private List<String> imgUrl;
	/**
	 * Phone numbers arrive here as a list, unlike the comma-separated tel string on the list item,
	 * so no splitting is needed to get each number.
	 */
	private List<String> serviceMobile;
	private String commentNumber;
	private String price;
	private String priceDisc;
	private String satisfaction;
	private String scoreStar; // 数字
	private String totalSales;
	private String address;
	private List<String> serviceSupportName;
	private List<String> serviceType;
	private String introduction;
	private String serviceTime;
	private String line;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public List<String> getImgUrl() {
		return imgUrl;
	}

	public List<String> getServiceMobile() {
		return serviceMobile;
	}

	public String getCommentNumber() {
		return commentNumber;
	}

	public String getPrice() {
		return price;
	}

	public String getPriceDisc() {
		return priceDisc;
	}

	public String getSatisfaction() {
		return satisfaction;
	}

	public String getScoreStar() {
		return scoreStar;
	}

	public String getTotalSales() {
		return totalSales;
	}

	public String getAddress() {
		return address;
	}

	public List<String> getServiceSupportName() {
		return serviceSupportName;
	}

	public List<String> getServiceType() {
		return serviceType;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public String getLine() {
		return line;
	}
}
