/*
 * Holds one article's title, summary, cover image, page address, author avatar and author name,
 * with getters only, so values are read-only from outside.
 */
package com.pelratix.qixian.bean;

/**
 * 玩转/资讯文章
 */
public class PlayerBean {

	private String title;
	private String abstractDesc;
	private String photoUrl;
	private String htmlUrl;
	private String avatar;
	private String author;

	public String getTitle() {
		return title;
	}

	public String getAbstractDesc() {
		return abstractDesc;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAuthor() {
		return author;
	}
}
