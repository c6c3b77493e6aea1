/*
 * Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): no push service and no
 * messages. It keeps only whether push is stopped, as JPush does across restarts: in the app's
 * SharedPreferences file "jpush_stand_in" (stopPush sets it, resumePush clears it).
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_STOPPED = "push_stopped";

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * init does nothing here, unlike JPush, where it starts the SDK's push service.
	 */
	public static void init(Context context) {
	}

	public static void stopPush(Context context) {
		setStopped(context, true);
	}

	public static void resumePush(Context context) {
		setStopped(context, false);
	}

	public static boolean isPushStopped(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_STOPPED, false);
	}

	private static void setStopped(Context context, boolean stopped) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean(KEY_STOPPED, stopped).commit();
	}
}
