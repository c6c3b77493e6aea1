/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): records nothing. The
 * served SDK (com.umeng.analytics:analytics:6.1.4) hands onResume/onPause to its own background
 * executor, which reads device identifiers and sends session logs to Umeng's servers
 * (alog.umeng.com), so it is not used here.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
