/*
 * Holds one received message's title, body and time as strings, with getters only.
 */
package com.pelratix.qixian.bean;

/**
 * 推送消息
 */
public class PushMessageBean {

	private String title;
	private String content;
	private String time;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
