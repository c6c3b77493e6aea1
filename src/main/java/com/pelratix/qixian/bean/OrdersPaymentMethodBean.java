/*
 * Describes one payment option with its id, name, description and icon, plus a local selection
 * flag.
 */
package com.pelratix.qixian.bean;

import java.io.Serializable;

/**
 * 支付方式（随订单 bean 用 Bundle 传递）
 */
public class OrdersPaymentMethodBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String payconfigId; // "4" 支付宝 "8" 微信
	private String payconfigName;
	private String payconfigDescript;
	private String payconfigImg; // 图标 url
	private boolean isDefault; // 本地的选中状态

	public String getPayconfigId() {
		return payconfigId;
	}

	public String getPayconfigName() {
		return payconfigName;
	}

	public String getPayconfigDescript() {
		return payconfigDescript;
	}

	public String getPayconfigImg() {
		return payconfigImg;
	}

	public boolean isDefault() {
		return isDefault;
	}

	/**
	 * Only the flag has a setter. Nothing here limits selection to a single option, so clearing
	 * the other options is left to whoever sets this one.
	 */
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
