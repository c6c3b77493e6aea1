/*
 * Wraps a single extra string attached to a home-page block.
 */
package com.pelratix.qixian.bean;

/**
 * 首页模块项的扩展值
 */
public class ComHomeExtendBean {

	private String setValue;

	public String getSetValue() {
		return setValue;
	}
}
