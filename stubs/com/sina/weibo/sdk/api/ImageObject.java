/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.ImageObject): the image of a Weibo share.
 * The stand-in sends nothing, so the image is not kept.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

	public void setImageObject(Bitmap bitmap) {
	}
}
