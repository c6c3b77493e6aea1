/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share.IWeiboHandler): receives the Weibo
 * app's answer through handleWeiboResponse.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
