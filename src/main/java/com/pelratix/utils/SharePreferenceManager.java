/*
 * Singleton front for one private SharedPreferences file, read and written by key with string and
 * boolean values. Every call fetches the file through ApplicationData.m_GlobalContext, so that
 * context must be set before any use.
 */
package com.pelratix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelratix.qixian.ui.activity.ApplicationData;

/**
 * SharedPreferences 存取（城市、用户信息、设置）
 */
public class SharePreferenceManager {

	private static final String FILE_NAME = "qixian_share_data";

	private static SharePreferenceManager instance;

	private SharePreferenceManager() {
	}

	public static synchronized SharePreferenceManager getInstance() {
		if (instance == null) {
			instance = new SharePreferenceManager();
		}
		return instance;
	}

	/**
	 * 没有存过时返回 ""
	 */
	public String getValue(String key) {
		return getPreferences().getString(key, "");
	}

	public void setValue(String key, String value) {
		// commit writes synchronously on the calling thread, so the value can be read back as soon
		// as it returns.
		getPreferences().edit().putString(key, value).commit();
	}

	/**
	 * 开关类设置，没有存过时为 true（如消息推送默认开启）
	 */
	public boolean getReceiver(String key) {
		return getPreferences().getBoolean(key, true);
	}

	public void setReceiver(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	/**
	 * 每次从当前的 ApplicationData 取（系统按文件名缓存）
	 */
	private SharedPreferences getPreferences() {
		return ApplicationData.m_GlobalContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}
}
