/*
 * Part of the WeChat SDK stand-in (legacy package com.tencent.mm.sdk): the API object that WXAPIFactory makes.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** Sends a request; the answer comes back as an Intent to the app's wxapi entry activity. */
	boolean sendReq(BaseReq req);

	/** Hands the answer an Intent carries to handler.onResp; false when it carries none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
