/*
 * Part of the WeChat SDK stand-in (legacy package com.tencent.mm.sdk): the pay request (type 5). The stand-in answers
 * it through the app's wxapi.WXPayEntryActivity, unpaid unless a test called WXAPIFactory.answerPayWith.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public static final int TYPE = 5;

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
	public String extData;

	@Override
	public int getType() {
		return TYPE;
	}
}
