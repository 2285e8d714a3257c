/*
 * Part of the WeChat SDK stand-in (legacy package com.tencent.mm.sdk): a request to WeChat. getType() tells the
 * stand-in how to answer: 1 sign-in (SendAuth.Req), 5 pay, any other a share.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public abstract int getType();
}
