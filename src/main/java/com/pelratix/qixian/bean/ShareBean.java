/*
 * Gathers what a share action needs: the link, a title, a short introduction and a picture
 * address.
 */
package com.pelratix.qixian.bean;

/**
 * 分享内容
 */
public class ShareBean {

	private String share; // 链接
	private String title;
	private String introduction;
	private String picture; // 图片 url

	public String getShare() {
		return share;
	}

	public String getTitle() {
		return title;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getPicture() {
		return picture;
	}
}
