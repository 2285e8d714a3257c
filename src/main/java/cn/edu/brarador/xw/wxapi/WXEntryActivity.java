/*
 * Shows two square share tiles and sends the bundled title, message and logo to WeChat through
 * ShareSdk when one is tapped. It also receives WeChat's callbacks, from the launching intent in
 * onCreate and from later intents in onNewIntent, through the same IWXAPI. AppConfig.isLgoin
 * decides how onResp reads a response: when false it is a share result shown as a toast; when true
 * it is a sign-in result whose code is broadcast on success, and the activity then finishes.
 */
package cn.edu.brarador.xw.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.brarador.activity.BaseActivity;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.util.DensityUtil;
import cn.edu.brarador.util.ShareSdk;
import cn.edu.brarador.xw.R;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	private IWXAPI api;
	private TextView textView1;
	private ShareSdk sdk;
	private LinearLayout ll1;
	private LinearLayout ll2;
	private Bundle bundle;
	private String sTitle ;
	private String sMessage ;
	private String sLogo ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// Passing the launching intent lets WeChat's callback reach onReq or onResp when WeChat
		// started this activity.
		api.handleIntent(getIntent(), this);
		setContentView(R.layout.activity_share);
		intiUi();
	}

	private void intiUi() {
		title.setText("分　享");
		bundle = getIntent().getExtras();
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		sdk = new ShareSdk(context);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Each tile gets half the screen width after a 40dp margin; e.g. a 1080px width minus
		// 120px at 3x density gives 960, so 480px squares.
		int screen_width = windowManager.getDefaultDisplay().getWidth() - DensityUtil.dip2px(context, 40);
		screen_width = (screen_width / 2);
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// Measuring with UNSPECIFIED gives the tile content's natural size, which the padding
		// below uses to centre it.
		ll1.measure(w, h);
		// One LayoutParams object is shared by both tiles, so they always get the same size.
		android.widget.LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(screen_width, screen_width);
		ll1.setLayoutParams(ll);
		ll2.setLayoutParams(ll);
		// Equal padding on opposite sides centres the content; e.g. a 480px tile with 200px
		// content gives (480-200)/2 = 140px per side.
		ll1.setPadding((screen_width - ll1.getMeasuredWidth()) / 2, (screen_width - ll1.getMeasuredHeight()) / 2, (screen_width - ll1.getMeasuredWidth()) / 2, (screen_width - ll1.getMeasuredHeight()) / 2);
		// The second tile reuses the first tile's measured size.
		ll2.setPadding((screen_width - ll1.getMeasuredWidth()) / 2, (screen_width - ll1.getMeasuredHeight()) / 2, (screen_width - ll1.getMeasuredWidth()) / 2, (screen_width - ll1.getMeasuredHeight()) / 2);
		sTitle = bundle.getString(BundleName._BUNDLE_SHARE_TITLE);
		sMessage = bundle.getString(BundleName._BUNDLE_SHARE_MESSAGE);
		sLogo = bundle.getString(BundleName._BUNDLE_SHARE_LOGO);
		textView1.setText("微信好友");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll1:
			sweetDialog.setCancelable(true);
			sweetDialog.setCanceledOnTouchOutside(true);
			showProgressDialog();
			// Both tiles run the same steps and differ only in the int passed to shareWX.
			sdk.shareWX(sTitle, sMessage, sLogo, 1, api);
			break;
		case R.id.ll2:
			sweetDialog.setCancelable(true);
			sweetDialog.setCanceledOnTouchOutside(true);
			showProgressDialog();
			sdk.shareWX(sTitle, sMessage, sLogo, 2, api);
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent makes later getIntent calls return it instead of the launching
		// one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		if (!AppConfig.isLgoin) {
			closeProgressDialog();
			// This message stays for any error code other than the three handled below.
			String result = "未知签名错误，请下载官方正式版本";
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = "分享成功";
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = "分享取消";
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = "分享出错";
				break;
			}
			showShortToast(result);
		} else {
			String result = "未知签名错误，请下载官方正式版本";
			boolean isS = false;
			String code = "";
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = "微信认证成功";
				// In this branch a successful response is treated as a SendAuth.Resp so its code
				// can be read.
				code = ((SendAuth.Resp) (resp)).code + "";
				isS = true;
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = "微信认证取消";
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = "微信认证出错";
				break;
			}
			if (!isS) {
				showShortToast(result);
			}
			if (isS) {
				Intent intent = new Intent(BroadAction.BROADACTION_LOGIN_WX);
				// Restricting the broadcast to this package keeps it from reaching other apps.
				intent.setPackage(getPackageName());
				Bundle bundle = new Bundle();
				bundle.putString(BundleName._BUNDLE_WX_LOGIN_CODE, code);
				intent.putExtras(bundle);
				sendBroadcast(intent);
			}
			// Only the sign-in branch closes the activity; after a share result the screen stays
			// open.
			finish();
		}
	}

}
