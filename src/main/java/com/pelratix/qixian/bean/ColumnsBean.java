/*
 * Holds a column's display name and the page address opened for it, with getters only.
 */
package com.pelratix.qixian.bean;

/**
 * 栏目
 */
public class ColumnsBean {

	private String name;
	private String htmlUrl;

	public String getName() {
		return name;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}
}
