/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.WebpageObject): the web page of a Weibo
 * share. The stand-in sends nothing, so the thumbnail is not kept.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
	public String identify;
	public String title;
	public String description;
	public String actionUrl;
	public String defaultText;

	public void setThumbImage(Bitmap thumbImage) {
	}
}
