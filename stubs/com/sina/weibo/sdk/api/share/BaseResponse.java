/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share.BaseResponse): the Weibo app's answer
 * to a share (errCode 0 ok, 1 cancelled, 2 failed). The stand-in never has one to deliver.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String errMsg;
}
