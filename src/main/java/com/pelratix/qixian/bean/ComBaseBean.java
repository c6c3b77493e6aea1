/*
 * Represents one row of a merchant or scenic list, with price, rating, contact and location values
 * kept as strings; identity is decided by id alone.
 */
package com.pelratix.qixian.bean;

import java.util.List;

/**
 * 商户/景区列表项
 */
public class ComBaseBean {

	private String id;
	private String name;
	private String scoreStar; // 星级，数字
	private String satisfaction;
	private String price;
	private String priceDisc;
	private String commentNumber;
	private List<String> imgUrl;
	private String latitude;
	private String longitude;
	private String tel; // 多个号码以逗号分隔
	private String address;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getScoreStar() {
		return scoreStar;
	}

	public String getSatisfaction() {
		return satisfaction;
	}

	public String getPrice() {
		return price;
	}

	public String getPriceDisc() {
		return priceDisc;
	}

	public String getCommentNumber() {
		return commentNumber;
	}

	public List<String> getImgUrl() {
		return imgUrl;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getTel() {
		return tel;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * 同一id即同一条数据：updateXlistUI 列表去重时用
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// A null id makes the object equal only to itself, so two rows that both lack an id are
		// both kept during dedupe. A row with id "7" from page 1 and another with id "7" from page
		// 2 compare equal, so only one is kept.
		if (!(o instanceof ComBaseBean) || id == null)
			return false;
		return id.equals(((ComBaseBean) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
