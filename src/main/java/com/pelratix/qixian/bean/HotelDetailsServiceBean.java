/*
 * Pairs a facility name with a drawable resource id, both fixed by the constructor.
 */
package com.pelratix.qixian.bean;

/**
 * 酒店服务设施（名称和图标）
 */
public class HotelDetailsServiceBean {

	private String name;
	private int img; // 图标资源 id

	public HotelDetailsServiceBean(String name, int img) {
		this.name = name;
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public int getImg() {
		return img;
	}
}
