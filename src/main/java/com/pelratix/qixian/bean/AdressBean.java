/*
 * Carries one shipping address between the list and edit screens. The constructor fixes the
 * identity and contact fields, while the three region ids and the default flag can still be
 * changed through setters.
 */
package com.pelratix.qixian.bean;

import java.io.Serializable;

/**
 * 收货地址（列表、编辑页之间用 Bundle 传递）
 */
public class AdressBean implements Serializable {

	/**
	 * Kept fixed so a serialized copy passed through a Bundle still matches after the class is
	 * recompiled; changing it makes older serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name; // 收货人
	private String mobile;
	private String provinceId;
	private String cityId;
	private String countyId;
	private String address; // 详细地址
	private String allAddress; // 省市县加详细地址
	private String isDefault; // "1" 默认地址

	public AdressBean(String id, String name, String mobile, String provinceId, String cityId, String countyId, String address, String allAddress, String isDefault) {
		this.id = id;
		this.name = name;
		this.mobile = mobile;
		this.provinceId = provinceId;
		this.cityId = cityId;
		this.countyId = countyId;
		this.address = address;
		this.allAddress = allAddress;
		this.isDefault = isDefault;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getProvinceId() {
		return provinceId;
	}

	/**
	 * Changing a region id leaves allAddress exactly as it was passed to the constructor; nothing
	 * in this class rebuilds that text.
	 */
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCountyId() {
		return countyId;
	}

	public void setCountyId(String countyId) {
		this.countyId = countyId;
	}

	public String getAddress() {
		return address;
	}

	public String getAllAddress() {
		return allAddress;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
