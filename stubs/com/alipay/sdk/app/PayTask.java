/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), a billing stand-in: no payment is
 * made and pay(...) answers unpaid, the user having cancelled:
 *     resultStatus={6001};memo={用户中途取消};result={}
 * Only a test may make it answer otherwise, by its own call of the static
 *     PayTask.setTestAnswer(String answer)
 * with the whole result string to answer, e.g. "resultStatus={9000};memo={};result={...}"; every
 * later pay(...) answers that until the test calls setTestAnswer(null), which restores the
 * unpaid answer. Nothing in the app calls setTestAnswer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";

	private static volatile String testAnswer;

	public PayTask(Activity activity) {
	}

	/** 测试专用：设定 pay 的回答，null 恢复为未支付 */
	public static void setTestAnswer(String answer) {
		testAnswer = answer;
	}

	/**
	 * Unlike the SDK's pay, this shows no payment screen and returns at once.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		String answer = testAnswer;
		return answer != null ? answer : UNPAID;
	}
}
