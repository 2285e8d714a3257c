/*
 * Part of the WeChat SDK stand-in (legacy package com.tencent.mm.sdk). WeChat sign-in, share and pay are a service
 * that cannot be had here, so createWXAPI returns a plain stand-in (StandInWXAPI) that answers the way WeChat does.
 * Pay answers unpaid (ERR_USER_CANCEL) unless a test calls answerPayWith.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class WXAPIFactory {
	private static volatile int payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInWXAPI(context);
	}

	/**
	 * For tests only, used by nothing in the app: the next pay request is answered with errCode (ERR_OK is paid).
	 * Later ones answer unpaid again.
	 */
	public static void answerPayWith(int errCode) {
		payAnswer = errCode;
	}

	static synchronized int takePayAnswer() {
		int answer = payAnswer;
		payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;
		return answer;
	}
}
