/*
 * Holds one app-wide Volley ImageLoader backed by an in-memory LRU cache of Bitmaps keyed by URL.
 * getInstance creates the single manager on its first call, and init then builds the loader.
 * getImageLoader returns null until init has run.
 */
package com.pelratix.qixian.ui.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.pelratix.qixian.ui.activity.ApplicationData;

/**
 * Volley 图片加载器及其缓存
 */
public class ImageCacheManager {

	/** 缓存类型（只用到内存缓存） */
	public enum CacheType {
		MEMORY
	}

	private static ImageCacheManager mInstance;

	private ImageLoader mImageLoader;

	public static synchronized ImageCacheManager getInstance() {
		if (mInstance == null) {
			mInstance = new ImageCacheManager();
		}
		return mInstance;
	}

	/**
	 * 创建缓存和图片加载器（请求队列用 ApplicationData.m_Queue）。uniqueName、compressFormat、
	 * quality 只对磁盘缓存有意义，内存缓存不用
	 * @param cacheSize 缓存字节数
	 */
	public void init(Context context, String uniqueName, int cacheSize,
			CompressFormat compressFormat, int quality, CacheType type) {
		// Each call builds a new loader and a new empty cache, so calling init again drops
		// everything cached so far.
		mImageLoader = new ImageLoader(ApplicationData.m_Queue, new BitmapLruImageCache(cacheSize));
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	/**
	 * 按字节数计算大小的内存缓存
	 */
	private static class BitmapLruImageCache extends LruCache<String, Bitmap> implements ImageCache {

		public BitmapLruImageCache(int maxSize) {
			super(maxSize);
		}

		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Counts each entry by its pixel bytes, which makes cacheSize a byte budget: a 100 by
			// 50 ARGB_8888 bitmap has 400 row bytes and weighs 20000.
			return value.getRowBytes() * value.getHeight();
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}
}
