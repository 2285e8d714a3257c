/*
 * Lets a user sign in either with a phone number and password or through WeChat authorization,
 * then returns to the main screen. Password login posts the phone and an MD5 digest of the
 * password. WeChat login sends an authorization request, receives the resulting code by broadcast,
 * exchanges it through WXLoginUtil and posts the returned WeChat id to the server. Both paths end
 * the same way: store the user id in AppConfig.user and shared preferences, fetch the profile with
 * GetUserInfo, broadcast the login action, then open MainActivity or finish. The receiver
 * registered in onCreate also handles that login broadcast, so it stays registered until
 * onDestroy.
 */
package cn.edu.brarador.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.brarador.application.MyApplication;
import cn.edu.brarador.bean.User;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.util.GetUserInfo;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.JsonUtil;
import cn.edu.brarador.util.LogUtil;
import cn.edu.brarador.util.MD5Util;
import cn.edu.brarador.util.SharedPreferencesUtil;
import cn.edu.brarador.util.WXLoginUtil;
import cn.edu.brarador.xw.R;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.tsz.afinal.http.AjaxParams;

/**
 * 登录界面
 * 
 *用于用户登录，可以使用三方登录，如微信登录
 *
 */
public class LoginActivity extends BaseActivity implements IWXAPIEventHandler {

	private TextView textView1;
	private TextView textView2;
	private TextView textView4;
	private TextView textView5;
	private LinearLayout llWeiXin;
	private EditText editText1;
	private EditText editText2;
	
	//广播
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// This broadcast carries the WeChat authorization code in its extras under
			// _BUNDLE_WX_LOGIN_CODE.
			if (intent.getAction().equals(BroadAction.BROADACTION_LOGIN_WX)) {
				closeProgressDialog();
				// The dialog opened by the WeChat click could be dismissed; it is closed and
				// reopened as non-cancelable so the code exchange cannot be interrupted.
				sweetDialog.setCancelable(false);
				sweetDialog.setCanceledOnTouchOutside(false);
				String code = intent.getExtras().getString(BundleName._BUNDLE_WX_LOGIN_CODE);
				showProgressDialog();
				WXLoginUtil wxLoginUtil = new WXLoginUtil(context);
				wxLoginUtil.exeut(new WXLoginUtil.CallBack() {
					
					@Override
					public void callBack(int code, String userWehcatId) {
						// The inner code shadows the outer String. A value of 1 passes the WeChat
						// user id on to wx(); any other value only closes the dialog.
						if (code == 1) {
							wx(userWehcatId);
						}else{
							closeProgressDialog();
						}
					}
				}, code);
			}else if (intent.getAction().equals(BroadAction.BROADACTION_USER_LOGIN)) {
				//取Main，返回用
				if(MyApplication.getInstance().getActivity("MainActivity")==null){
					// If MainActivity is not in the application's activity registry, start it;
					// otherwise finishing returns to the existing one.
					turnActivity(MainActivity.class, LoginActivity.this, true, null);
				}else{
					finish();
				}
			}
		}
	};
	
	//api object
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initUi();
		//WeiXin
        api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID", false);
        //first register to weixin
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Any WeChat payload in the launching intent is dispatched to onReq/onResp, which are
        // empty; the authorization result comes through the broadcast instead.
        api.handleIntent(this.getIntent(), this);
        //add filter
        IntentFilter loginIntentFilter = new IntentFilter();
    	loginIntentFilter.addAction(BroadAction.BROADACTION_LOGIN_WX);
    	loginIntentFilter.addAction(BroadAction.BROADACTION_USER_LOGIN);
        // On API 33 and later the receiver is not exported. On older versions only senders holding
        // the package's internal broadcast permission can reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        	registerReceiver(loginReceiver, loginIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
        	registerReceiver(loginReceiver, loginIntentFilter, getPackageName() + ".permission.INTERNAL_BROADCAST", null);
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not registered, and any exception here is
		// ignored.
		try {
			unregisterReceiver(loginReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * The view fields are dereferenced directly, so they must already be set when onCreate calls
	 * this after setContentView.
	 */
	private void initUi() {
		textView1.setOnClickListener(this);
		textView2.setOnClickListener(this);
		textView4.setOnClickListener(this);
		llWeiXin.setOnClickListener(this);
		textView5.setOnClickListener(this);
		
		editText1.setHintTextColor(AppConfig.THEME_COLOR);
		editText2.setHintTextColor(AppConfig.THEME_COLOR);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView1:
			//忘记密码
			turnActivity(ForgetPassWordActivity.class, context, false, null);
			break;
		case R.id.textView2:
			//登录
			if (editText1.getText().toString().length() != 11) {
				showShortToast("请输入正确的手机号");
				return;
			}
			if (editText2.getText().toString().isEmpty()) {
				showShortToast("请输入密码");
				return;
			}
			login();
			break;
		case R.id.textView4:
			//注册
			turnActivity(RegisterActivity.class, context, false, null);
			break;
		case R.id.textView5:
			if(MyApplication.getInstance().getActivity("MainActivity")==null){
				turnActivity(MainActivity.class, context, true, null);
			}else{
				finish();
			}
			break;
		case R.id.llWeiXin:
			showProgressDialog();
			// While WeChat is open the user may dismiss the dialog. It becomes non-cancelable once
			// the code broadcast arrives.
			sweetDialog.setCancelable(true);
			sweetDialog.setCanceledOnTouchOutside(true);
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks WeChat for profile access; the state string is returned with
            // the response.
            req.scope = "snsapi_userinfo";
            req.state = "cn.edu.brarador.weixin.login";
            AppConfig.isLgoin=true;
            api.sendReq(req);
			break;
		// Same exit as textView5: go to MainActivity, or finish back to it.
		case R.id.lBack:
			if(MyApplication.getInstance().getActivity("MainActivity")==null){
				turnActivity(MainActivity.class, context, true, null);
			}else{
				finish();
			}
			break;
		}
	}

	/**
	 * Left empty because the authorization code reaches this screen through loginReceiver, not
	 * through this handler.
	 */
	@Override
	public void onReq(BaseReq arg0) {
		
	}

	@Override
	public void onResp(BaseResp arg0) {
		
	}
	
	/**
	 * Posts the WeChat user id as "extras" to APP_WX_AUTH. Result "0" means verification failed.
	 * "1" logs in with data.userId. "2" means no account is bound, so registration opens with
	 * data.userWeixinId.
	 */
	private void wx(String code){
		showProgressDialog();
		AjaxParams ajaxParams=new AjaxParams();
		ajaxParams.put("extras", ""+code);
		HttpAfinalUtil.web(HTTPAction.APP_WX_AUTH, ajaxParams, new HttpAfinalUtil.HttpAfinalUtilCallBack() {
			
			@Override
			public void callBack(String json, int code) {
				closeProgressDialog();
				LogUtil.logE(json);
				// Transport codes 2 and 3 are both parsed; any other code ends after the dialog is
				// closed.
				if (code==2||code==3) {
					JsonUtil<String> jsonUtil=new JsonUtil<String>(String.class);
					if (jsonUtil.getKey(json, AppConfig.RESLUT).equals("0")) {
						//显示登陆失败
						showShortToast("验证失败");
					}else if (jsonUtil.getKey(json, AppConfig.RESLUT).equals("1")) {
						//登陆
						AppConfig.user=new User();
						// The user id is kept in memory and in preferences before the profile
						// fetch. Both are cleared again below if that fetch fails.
						AppConfig.user.setUserId(jsonUtil.getKey(jsonUtil.getKey(json, "data"), "userId"));
						SharedPreferencesUtil.putString("userId", jsonUtil.getKey(jsonUtil.getKey(json, "data"), "userId"));
						
						GetUserInfo getUserInfo=new GetUserInfo(context);
						getUserInfo.getInfo(new GetUserInfo.CallBack() {
							
							@Override
							public void callBack(int i) {
								closeProgressDialog();
								// Only 2 counts as a successful profile fetch.
								if (i==2) {
									Intent intent=new Intent();
									intent.setAction(BroadAction.BROADACTION_USER_LOGIN);
									sendBroadcast(intent);
									
									//取Main，返回用
									if(MyApplication.getInstance().getActivity("MainActivity")==null){
										turnActivity(MainActivity.class, context, true, null);
									}else{
										finish();
									}
								}else{
									AppConfig.user=null;
									SharedPreferencesUtil.putString("userId", "");
									showShortToast("登录失败");
								}
							}
						});
					}else if (jsonUtil.getKey(json, AppConfig.RESLUT).equals("2")) {
						//去注册
						Bundle bundle=new Bundle();
						bundle.putString(BundleName._BUNDLE_WX_LOGIN_CODE_UID, jsonUtil.getKey(jsonUtil.getKey(json, "data"), "userWeixinId"));
						// false keeps this screen on the stack, so registration can return here.
						turnActivity(RegisterActivity.class, context, false, bundle);
					}
				}
			}
		},true);
	}
	
	/**
	 * Sends the phone number and the MD5 hash of the password to APP_LOGIN. Unlike wx(), only
	 * transport code 2 proceeds; the dialog stays open through the profile fetch and closes in its
	 * callback.
	 */
	private void login(){
		showProgressDialog();
		AjaxParams ajaxParams=new AjaxParams();
		ajaxParams.put("phone", editText1.getText().toString());
		ajaxParams.put("password", MD5Util.creatMD5(editText2.getText().toString()));
		HttpAfinalUtil.web(HTTPAction.APP_LOGIN, ajaxParams, new HttpAfinalUtil.HttpAfinalUtilCallBack() {
			
			@Override
			public void callBack(String json, int code) {
				LogUtil.logE(json);
				if (code==2) {
					JsonUtil<String> jsonUtil=new JsonUtil<String>(String.class);
					AppConfig.user=new User();
					AppConfig.user.setUserId(jsonUtil.getKey(jsonUtil.getKey(json, "data"), "userId"));
					SharedPreferencesUtil.putString("userId", jsonUtil.getKey(jsonUtil.getKey(json, "data"), "userId"));
					
					GetUserInfo getUserInfo=new GetUserInfo(context);
					getUserInfo.getInfo(new GetUserInfo.CallBack() {
						
						@Override
						public void callBack(int i) {	
							closeProgressDialog();
							if (i==2) {		
								Intent intent=new Intent();
								intent.setAction(BroadAction.BROADACTION_USER_LOGIN);
								sendBroadcast(intent);
								
								//上一次手机号
								SharedPreferencesUtil.putString("phone", editText1.getText().toString());
								
								//取Main，返回用
								if(MyApplication.getInstance().getActivity("MainActivity")==null){
									turnActivity(MainActivity.class, context, true, null);
								}else{
									finish();
								}
							}else{
								AppConfig.user=null;
								SharedPreferencesUtil.putString("userId", "");
								showShortToast("登录失败");
							}
						}
					});
				}else{
					closeProgressDialog();
				}
			}
		},true);
	}
	
}
