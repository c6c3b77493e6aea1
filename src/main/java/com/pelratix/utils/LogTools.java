/*
 * Sends every message at error level through android.util.Log, whatever it reports.
 */
package com.pelratix.utils;

import android.util.Log;

/**
 * Log输出控制
 * 
 *
 */
public class LogTools {
	
	public static void showLog(String head,String content){
		Log.e(head, content);
	}

}
