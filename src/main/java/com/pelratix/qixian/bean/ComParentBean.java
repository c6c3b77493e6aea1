/*
 * Pairs sopt list items with lightweight poi points, each list read through its own getter.
 */
package com.pelratix.qixian.bean;

import java.util.List;

/**
 * 导游地图的景点和周边点
 */
public class ComParentBean {

	private List<ComBaseBean> sopt;
	private List<ComPoiBean> poi;

	public List<ComBaseBean> getSopt() {
		return sopt;
	}

	public List<ComPoiBean> getPoi() {
		return poi;
	}
}
