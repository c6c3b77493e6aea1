/*
 * Gives each post image both a full-size address and a thumbnail address.
 */
package com.pelratix.qixian.bean;

/**
 * 动态的图片
 */
public class SocialPictureUrlsBean {

	private String url; // 大图
	private String smallUrl; // 小图

	public String getUrl() {
		return url;
	}

	public String getSmallUrl() {
		return smallUrl;
	}
}
