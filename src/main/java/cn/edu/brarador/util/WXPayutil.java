/*
 * Starts a WeChat Pay payment for an order the server has already prepared. pay registers the app
 * with the SDK, hands the incoming Intent to the handler, builds a PayReq signed with MD5 over its
 * fields plus the key, and sends it. The outcome arrives later through the handler.
 */
package cn.edu.brarador.util;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：用服务器生成的预支付订单调起微信，结果回到 handler.onResp（type 5）
 */
public class WXPayutil {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
	private static final String API_KEY = "YOUR_WECHAT_API_KEY";

	private Context context;

	public WXPayutil(Context context) {
		this.context = context;
	}

	public IWXAPI pay(IWXAPIEventHandler handler, Intent intent, String nonceStr, String prepayId, String money,
			String extra) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, false);
		api.registerApp(APP_ID);
		api.handleIntent(intent, handler);
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = PARTNER_ID;
		req.prepayId = prepayId;
		req.nonceStr = nonceStr;
		// WeChat takes the timestamp in seconds, so the milliseconds are divided by 1000; the same
		// string is signed below.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		// 签名：参数按名称排序，末尾加商户key，MD5后转大写
		req.sign = MD5Util.creatMD5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package="
				+ req.packageValue + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp="
				+ req.timeStamp + "&key=" + API_KEY).toUpperCase();
		req.extData = extra;
		api.sendReq(req);
		return api;
	}
}
