package com.pelratix.qixian.ui.manager;

/**
 * 调试开关
 */
public class MyDebugManager {

	/** 为 true 时提示网络错误等调试信息 */
	public static boolean IS_DEBUG_TEST = false;
}
