/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud.SpeechUtility): its start-up with the
 * app's id. The stand-in SDK needs no start-up, so it only answers the utility.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private static SpeechUtility utility;

	private SpeechUtility() {
	}

	/**
	 * Both arguments are ignored; the iFlytek SDK reads the appid from params.
	 */
	public static synchronized SpeechUtility createUtility(Context context, String params) {
		if (utility == null) {
			utility = new SpeechUtility();
		}
		return utility;
	}
}
