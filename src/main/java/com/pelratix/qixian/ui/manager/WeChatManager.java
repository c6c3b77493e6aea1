/*
 * Wraps one WeChat API instance and builds pay requests from server-supplied parameters. The
 * instance is created with a null app id, so it must be registered through getWxapi before
 * sendPayReq is called.
 */
package com.pelratix.qixian.ui.manager;

import com.pelratix.qixian.bean.WeChatPayBean;
import com.pelratix.qixian.ui.activity.ApplicationData;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信操作类（支付）。appId 由 PayActivity 在支付前 registerApp
 */
public class WeChatManager {

	private IWXAPI wxapi;

	public WeChatManager() {
		wxapi = WXAPIFactory.createWXAPI(ApplicationData.m_GlobalContext, null);
	}

	public IWXAPI getWxapi() {
		return wxapi;
	}

	/**
	 * 用服务器返回的支付参数调起微信支付
	 */
	public void sendPayReq(WeChatPayBean bean) {
		PayReq req = new PayReq();
		// Every field, sign included, is copied unchanged from the server bean; no signature is
		// computed here.
		req.appId = bean.getAppid();
		req.partnerId = bean.getPartnerid();
		req.prepayId = bean.getPrepayid();
		req.packageValue = bean.getPackageValue();
		req.nonceStr = bean.getNoncestr();
		req.timeStamp = bean.getTimestamp();
		req.sign = bean.getSign();
		wxapi.sendReq(req);
	}
}
