/*
 * Caches whether the app was built debuggable; init must run once before APP_DBG is read, and it
 * stays false until then.
 */
package com.pelratix.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtil {
	
	public static boolean APP_DBG = false;
	
	public static void init(Context context) {
		APP_DBG = isApkDebugable(context);
	}

	public static boolean isApkDebugable(Context context) {
		try {
			ApplicationInfo info = context.getApplicationInfo();
			return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {

		}
		return false;
	}
}
