/*
 * Part of the WeChat SDK stand-in (legacy package com.tencent.mm.sdk): WeChat's answer to a request, handed to
 * IWXAPIEventHandler.onResp. getType() is the type of the request it answers.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;

	public abstract int getType();
}
