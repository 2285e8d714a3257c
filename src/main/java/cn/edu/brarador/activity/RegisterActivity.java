/*
 * Registers an account by phone and SMS code, either standalone with a password or, when launched
 * with extras carrying a WeChat id, linked to that id without a password. The code button calls
 * senMessage, which starts a 180-second countdown through setTime once the server answers with
 * code 2. The finish button validates the fields and calls register. On success, register stores
 * the returned user id, fetches the profile through GetUserInfo, broadcasts login and then
 * register, and closes. The isSending flag and the time counter are shared by the countdown and
 * the click handler to block repeat requests.
 */
package cn.edu.brarador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import cn.edu.brarador.xw.R;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxParams;

public class RegisterActivity extends BaseActivity {
	private TextView finsh, fuwuxieyi;
	private EditText editText1, editText2, editText3,editText5;
	private TextView textView1;
	private ImageView imageView4;
	/**
	 * Seconds left on the SMS countdown; onClick reads it for its wait message, and setTime resets
	 * it before each run.
	 */
	private int time = 180;
	/**
	 * One Timer serves every countdown and is cancelled only in onDestroy.
	 */
	private Timer timer = new Timer();
	private boolean isHidden = true;
	/**
	 * Non-null extras mean the WeChat path: the password row is hidden, the password length check
	 * is skipped, and userWeixinId is sent instead of a password.
	 */
	private Bundle bundle;
	private RelativeLayout re1;
	private boolean isSending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initUi();
	}

	private void initUi() {
		title.setText("注　册");
		finsh.setOnClickListener(this);
		textView1.setOnClickListener(this);
		imageView4.setOnClickListener(this);
		fuwuxieyi.setOnClickListener(this);
		bundle = getIntent().getExtras();
		// 带有微信登录信息时不需要设置密码
		if (bundle != null) {
			re1.setVisibility(View.GONE);
		}
	}

	/**
	 * Checks the 11-digit length against editText1 itself, then posts the phone, plus the WeChat
	 * id when extras exist. The countdown starts only when the callback code is 2; any other code
	 * just closes the dialog.
	 */
	private void senMessage(String phone) {
		if (editText1.getText().toString().length() != 11) {
			showShortToast("请输入正确的手机号");
		} else {
			showProgressDialog();
			AjaxParams params = new AjaxParams();
			params.put("phone", phone);
			if (bundle != null) {
				String uid = bundle.getString(BundleName._BUNDLE_WX_LOGIN_CODE_UID);
				params.put("userWeixinId", uid);
			}
			HttpAfinalUtil.web(HTTPAction.APP_SENDMESSAGE, params,
					new HttpAfinalUtil.HttpAfinalUtilCallBack() {
						@Override
						public void callBack(String msg, int code) {
							closeProgressDialog();
							LogUtil.logE(msg);
							if (code == 2) {
								setTime();
								showShortToast("发送验证码成功，请注意查收");
							}
						}
					}, true);
		}
	}

	private void setTime() {
		isSending = true;
		// Ticks run on the timer thread, so each one posts its work to the UI thread, because the
		// label can only be changed there.
		TimerTask name = new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						time = time - 1;
						textView1.setText("(" + time + ")秒后再次获取");

						// Trace: starting from 180, the first tick shows 179. At the 181st tick
						// time reaches -1, the label is reset at once and sending is allowed
						// again.
						if (time < 0) {
							textView1.setText("获取验证短信");
							isSending = false;
							// Here cancel() resolves to the enclosing TimerTask, so it stops only
							// this countdown and leaves the shared Timer free for the next
							// schedule.
							cancel();
						}
					}
				});
			}

		};
		// Reset just before scheduling, because the zero-delay first tick decrements at once.
		time = 180;
		timer.schedule(name, 0, 1000);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textView1:
			// While the countdown runs, repeat taps only show the seconds remaining.
			if (isSending) {
				showShortToast("(" + time + ")秒后再次获取");
				return;
			}
			if (editText1.getText().toString().length() != 11) {
				showShortToast("请输入合法手机号");
				return;
			}
			senMessage(editText1.getText().toString());
			break;
		case R.id.finsh:
			if (editText1.getText().toString().length() != 11) {
				showShortToast("请输入正确的手机号");
			} else if (editText2.getText().toString().isEmpty()) {

				showShortToast("验证码不可以为空");
			} else if (bundle == null
					&& editText3.getText().toString().length() < 6) {
				showShortToast("密码不可以少于6位");
			} else {
				// The password field is read on the WeChat path too, but register leaves it out
				// whenever extras exist.
				register(editText3.getText().toString(), editText1.getText()
						.toString(), editText2.getText().toString());
			}
			break;
		case R.id.imageView4:
			// 密码输入框小眼睛点击事件
			if (isHidden) {
				// 设置EditText文本为可见的
				editText3
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				imageView4.setImageResource(R.drawable.mimakejian_red);
			} else {
				// 设置EditText文本为隐藏的
				editText3
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				imageView4.setImageResource(R.drawable.mimakej);
			}
			// Flipped after the branch so the next tap takes the other branch.
			isHidden = !isHidden;
			editText3.postInvalidate();
			// 切换后将EditText光标置于末尾
			CharSequence charSequence = editText3.getText();
			if (charSequence instanceof Spannable) {
				Spannable spanText = (Spannable) charSequence;
				Selection.setSelection(spanText, charSequence.length());
			}
			break;
		case R.id.fuwuxieyi:
			Bundle bundle = new Bundle();
			bundle.putString(BundleName._BUNDLE_TITLE, "响问服务协议");
			bundle.putString(BundleName._BUNDLE_VIDEO_URL,
					"http://app.vendor.example/yinsiguize.html");
			turnActivity(XieYiActivity.class, context, false, bundle);
		default:
			break;
		}
	}

	private void register(String password, String phone, String smsCode) {
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		params.put("smsCode", smsCode);
		// The invite code is optional and is sent only when something was typed.
		if (!editText5.getText().toString().isEmpty()) {
			params.put("inviteCode", editText5.getText().toString());
			
		}
		if (bundle != null) {
			params.put("userWeixinId",
					bundle.getString(BundleName._BUNDLE_WX_LOGIN_CODE_UID));
		}
		if (bundle == null) {
			params.put("password", MD5Util.creatMD5(password));
		}
		HttpAfinalUtil.web(HTTPAction.APP_REGISTER, params, new HttpAfinalUtil.HttpAfinalUtilCallBack() {
			@Override
			public void callBack(String msg, int code) {
				LogUtil.logE(msg);
				// On the plain path the dialog closes here; on the WeChat path it stays open until
				// the profile fetch answers.
				if (code == 2) {
					if (bundle == null) {
						closeProgressDialog();
						showShortToast("注册成功");
					}
					JsonUtil<String> jsonUtil = new JsonUtil<>(String.class);
					AppConfig.user = new User();
					// The id is read from the userId key inside the response's data object. It is
					// kept both in memory and in preferences so later launches still find it.
					AppConfig.user.setUserId(jsonUtil.getKey(
							jsonUtil.getKey(msg, "data"), "userId"));
					SharedPreferencesUtil.putString("userId",
							jsonUtil.getKey(jsonUtil.getKey(msg, "data"),
									"userId"));
					GetUserInfo getUserInfo = new GetUserInfo(context);
					getUserInfo.getInfo(new GetUserInfo.CallBack() {
						@Override
						public void callBack(int code) {
							closeProgressDialog();
							if (code == 2) {
								SharedPreferencesUtil.putString("phone",
										editText1.getText().toString());
								SharedPreferencesUtil.putInt("register", 1);
								// Login is broadcast before register, and only then does the
								// screen close.
								Intent intent = new Intent();
								intent.setAction(BroadAction.BROADACTION_USER_LOGIN);
								sendBroadcast(intent);
								intent=new Intent();
								intent.setAction(BroadAction.BROADACTION_USER_REGISTER);
								sendBroadcast(intent);
								finish();
							} else {
								// A failed profile fetch undoes the half-finished login by
								// clearing the in-memory user and the saved id; the dialog was
								// already closed above.
								AppConfig.user = null;
								SharedPreferencesUtil.putString("userId", "");
								showShortToast("登录失败");
							}
						}
					});
				} else {
					closeProgressDialog();
				}
			}
		}, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown ends with the screen.
		timer.cancel();
	}
}
