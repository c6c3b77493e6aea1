/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk.exception.WeiboException): an error of a Weibo
 * request. The stand-in never raises one.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
