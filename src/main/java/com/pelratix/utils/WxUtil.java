/*
 * Converts a Bitmap into PNG-encoded bytes in memory and can recycle the bitmap afterwards.
 */
package com.pelratix.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享工具
 */
public class WxUtil {

	/**
	 * 图片转字节（PNG），needRecycle 为 true 时转换后回收图片
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect. Recycling comes after compress
		// because encoding needs the pixels.
		bmp.compress(CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
