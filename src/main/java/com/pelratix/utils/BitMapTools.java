/*
 * Loads a picture, either from a content Uri or from the camera file at MyGlobalManager.fileUri,
 * and decodes it downsampled toward a target size. ImageScale decodes twice through decode. The
 * first pass reads only the bounds to learn the size, and the second decodes the pixels with the
 * computed sample size.
 */
package com.pelratix.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.pelratix.qixian.ui.manager.MyGlobalManager;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 图片工具
 */
public class BitMapTools {

	/**
	 * 读取图片并按 width x height 缩小（采样），读取失败返回 null
	 * @param fromAlbum true 从相册 uri 读取；false 读取拍照保存的 MyGlobalManager.fileUri
	 */
	public static Bitmap ImageScale(ContentResolver resolver, Uri uri, boolean fromAlbum,
			int width, int height) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(resolver, uri, fromAlbum, options);
			// Example: a 4000x3000 image with an 800x600 target gives max(5, 5) = 5. An image
			// smaller than the target gives 0, which is raised to 1 so it decodes at full size.
			int sample = Math.max(options.outWidth / width, options.outHeight / height);
			options.inSampleSize = sample < 1 ? 1 : sample;
			options.inJustDecodeBounds = false;
			return decode(resolver, uri, fromAlbum, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap decode(ContentResolver resolver, Uri uri, boolean fromAlbum,
			BitmapFactory.Options options) throws FileNotFoundException {
		if (!fromAlbum) {
			// The uri argument plays no part on this path.
			return BitmapFactory.decodeFile(MyGlobalManager.fileUri.getPath(), options);
		}
		InputStream is = resolver.openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			try {
				// Closing in finally releases the stream whether decoding returns or throws.
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
