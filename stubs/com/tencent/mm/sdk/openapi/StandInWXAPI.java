/*
 * Part of the WeChat SDK stand-in (legacy package com.tencent.mm.sdk): the IWXAPI that WXAPIFactory returns.
 * sendReq answers as WeChat does, by starting the app's <package>.wxapi.WXEntryActivity (sign-in, share) or
 * <package>.wxapi.WXPayEntryActivity (pay, type 5) with the answer in the Intent's extras; handleIntent turns those
 * extras back into a BaseResp for onResp. Sign-in answers ERR_OK with the code "<stable>-<nonce>", where <stable> is
 * an id kept in this stand-in's preferences (the same install signs in as the same WeChat user) and <nonce> is
 * random. Share answers ERR_OK; pay answers what WXAPIFactory.takePayAnswer gives.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

final class StandInWXAPI implements IWXAPI {
	private static final int TYPE_PAY = 5;
	private static final String EXTRA_TYPE = "com.tencent.mm.sdk.standin.type";
	private static final String EXTRA_ERR_CODE = "com.tencent.mm.sdk.standin.errCode";
	private static final String EXTRA_CODE = "com.tencent.mm.sdk.standin.code";

	private final Context context;

	StandInWXAPI(Context context) {
		this.context = context;
	}

	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		int type = req.getType();
		String packageName = context.getPackageName();
		Intent answer = new Intent();
		answer.setClassName(packageName, packageName
				+ (type == TYPE_PAY ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"));
		answer.putExtra(EXTRA_TYPE, type);
		if (type == TYPE_PAY) {
			answer.putExtra(EXTRA_ERR_CODE, WXAPIFactory.takePayAnswer());
		} else {
			answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		}
		if (type == SendAuth.TYPE) {
			answer.putExtra(EXTRA_CODE, stableId() + "-" + newId());
		}
		if (!(context instanceof Activity)) {
			answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(answer);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
			return false;
		}
		final int type = intent.getIntExtra(EXTRA_TYPE, 0);
		BaseResp resp;
		if (type == SendAuth.TYPE) {
			SendAuth.Resp auth = new SendAuth.Resp();
			auth.code = intent.getStringExtra(EXTRA_CODE);
			resp = auth;
		} else {
			resp = new BaseResp() {
				@Override
				public int getType() {
					return type;
				}
			};
		}
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
		handler.onResp(resp);
		return true;
	}

	private String stableId() {
		SharedPreferences preferences = context.getSharedPreferences("com.tencent.mm.sdk.standin",
				Context.MODE_PRIVATE);
		String id = preferences.getString("user", null);
		if (id == null) {
			id = newId();
			preferences.edit().putString("user", id).commit();
		}
		return id;
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
