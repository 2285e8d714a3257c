/*
 * Part of the WeChat SDK stand-in (legacy package com.tencent.mm.sdk): what IWXAPI.handleIntent hands WeChat's
 * answers to.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
