/*
 * Measures and empties the app's internal cache directory, plus the external one when storage is
 * mounted. Both operations walk the directory trees recursively. Sizing adds up file lengths and
 * formats the total, while clearing deletes files but leaves every directory, nested ones
 * included, in place.
 */
package com.pelratix.qixian.ui.manager;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清除（应用的内部缓存目录和外部缓存目录）
 */
public class DataCleanManager {

	/**
	 * 缓存总大小，如 "1.25MB"
	 */
	public static String getTotalCacheSize(Context context) throws Exception {
		long cacheSize = getFolderSize(context.getCacheDir());
		// The external cache counts only when mounted, the same condition clearAllCache uses, so
		// the shown size matches what clearing removes.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(cacheSize);
	}

	/**
	 * 删除缓存目录中的文件（目录本身保留，图片缓存等可继续写入）
	 */
	public static void clearAllCache(Context context) {
		deleteFiles(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteFiles(context.getExternalCacheDir());
		}
	}

	private static void deleteFiles(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		// listFiles returns null when a directory cannot be read, and that case is treated as
		// empty.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Only files are deleted; emptied subdirectories remain in place.
				deleteFiles(file);
			} else {
				file.delete();
			}
		}
	}

	private static long getFolderSize(File dir) throws Exception {
		long size = 0;
		if (dir == null) {
			return size;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return size;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				size += getFolderSize(file);
			} else {
				size += file.length();
			}
		}
		return size;
	}

	/**
	 * 格式化大小：B、KB、MB、GB，保留两位小数
	 */
	private static String getFormatSize(double size) {
		// Example: 1310720 bytes gives 1280 KB, then 1.25 MB, so "1.25MB"; 500 bytes gives a
		// kilobyte value below 1, so "500B".
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return (long) size + "B";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}
}
