/*
 * Holds one voucher of an order with its code, its status and the text to render as a QR code.
 */
package com.pelratix.qixian.bean;

/**
 * 订单的消费券
 */
public class OrdersCouponBean {

	private String codenum; // 券码
	private String status;
	private String qrcode; // 二维码内容

	public String getCodenum() {
		return codenum;
	}

	public String getStatus() {
		return status;
	}

	public String getQrcode() {
		return qrcode;
	}
}
