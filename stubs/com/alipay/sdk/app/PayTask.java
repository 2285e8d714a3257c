/*
 * Alipay SDK stand-in (com.alipay.sdk.app.PayTask). Alipay is billing that cannot be had here, so payV2 answers
 * unpaid, as when the user cancels (resultStatus "6001"), unless a test called answerNextPayPaid, which makes the
 * next payment answer paid ("9000"). Like the real call it blocks, so it is called off the UI thread.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	private static boolean nextPaid;

	public PayTask(Activity activity) {
	}

	/** For tests only, used by nothing in the app: the next payment answers paid; later ones unpaid again. */
	public static synchronized void answerNextPayPaid() {
		nextPaid = true;
	}

	private static synchronized boolean takePaid() {
		boolean paid = nextPaid;
		nextPaid = false;
		return paid;
	}

	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> result = new HashMap<String, String>();
		if (takePaid()) {
			result.put("resultStatus", "9000");
			result.put("memo", "");
		} else {
			result.put("resultStatus", "6001");
			result.put("memo", "用户中途取消");
		}
		result.put("result", "");
		return result;
	}
}
