/*
 * Resets a password by SMS. The user requests a code for an 11-character phone entry, which starts
 * a 180-second countdown that blocks new requests, then submits the phone, the code and a new
 * password. The password is hashed with MD5Util before it is sent, and the screen closes on
 * success. The Timer is shared across countdowns and cancelled in onDestroy.
 */
package cn.edu.brarador.activity;

import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.LogUtil;
import cn.edu.brarador.util.MD5Util;
import cn.edu.brarador.xw.R;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxParams;

public class ForgetPassWordActivity extends BaseActivity {
	private TextView textView1, finsh;
	private EditText editText1, editText2, editText3;
	private ImageView imageView4;
	/**
	 * Seconds left before another code may be requested; isSending stays true while the countdown
	 * runs.
	 */
	private int time = 180;
	private Timer timer = new Timer();
	/**
	 * isHidden tracks whether the password field masks its text.
	 */
	private boolean isHidden = true, isSending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		initUi();
	}

	private void initUi() {
		title.setText("忘记密码");
		finsh.setOnClickListener(this);
		textView1.setOnClickListener(this);
		imageView4.setOnClickListener(this);
	}

	private void senMessage(String phone) {
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		HttpAfinalUtil.web(HTTPAction.APP_SEND_FORGET_PASSWORD, params,
				new HttpAfinalUtil.HttpAfinalUtilCallBack() {

					@Override
					public void callBack(String msg, int code) {
						closeProgressDialog();
						LogUtil.logE(msg);
						if (code == 2) {
							// The countdown starts only after the server confirms the send with
							// code 2.
							setTime();
							showShortToast("发送验证码成功，请注意查收");
						}
					}
				}, true);
	}

	private void setTime() {
		isSending = true;
		// Each tick runs on the Timer thread and posts the label update to the UI thread. The
		// cancel() call inside the Runnable resolves to this TimerTask, so it stops only this
		// countdown and leaves the Timer reusable.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						time--;
						textView1.setText("(" + time + ")秒后再次获取");
						// Trace: time starts at 180, the first tick at delay 0 shows 179, and the
						// 181st tick, at 180 seconds, reaches -1, restores the label and clears
						// isSending.
						if (time < 0) {
							textView1.setText("获取验证短信");
							isSending = false;
							cancel();
						}
					}
				});
			}
		};
		time = 180;
		timer.schedule(task, 0, 1000);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textView1:
			if (isSending) {
				showShortToast("(" + time + ")秒后再次获取");
			} else if (editText1.getText().toString().length() != 11) {
				showShortToast("请输入合法手机号");
			} else {
				senMessage(editText1.getText().toString());
			}
			break;
		case R.id.finsh:
			if (editText1.getText().toString().length() != 11) {
				showShortToast("请输入正确的手机号");
			} else if (editText2.getText().toString().isEmpty()) {
				showShortToast("验证码不可以为空");
			} else if (editText3.getText().toString().isEmpty()) {
				showShortToast("密码不可以为空");
			} else {
				callPassword();
			}
			break;
		case R.id.imageView4:
			if (isHidden) {
				// 设置EditText文本为可见的
				editText3.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				imageView4.setImageResource(R.drawable.mimakejian_red);
			} else {
				// 设置EditText文本为隐藏的
				editText3.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				imageView4.setImageResource(R.drawable.mimakej);
			}
			isHidden = !isHidden;
			editText3.postInvalidate();
			// 切换后将EditText光标置于末尾
			CharSequence charSequence = editText3.getText();
			if (charSequence instanceof Spannable) {
				Spannable spanText = (Spannable) charSequence;
				Selection.setSelection(spanText, charSequence.length());
			}
			break;
		}
	}

	private void callPassword() {
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		params.put("phone", editText1.getText().toString());
		// The phone and code are sent as typed; only the password is hashed.
		params.put("smsCode", "" + editText2.getText().toString());
		params.put("password",
				"" + MD5Util.creatMD5(editText3.getText().toString()));
		HttpAfinalUtil.web(HTTPAction.APP_FORGET_PASSWORD, params,
				new HttpAfinalUtil.HttpAfinalUtilCallBack() {

					@Override
					public void callBack(String msg, int code) {
						closeProgressDialog();
						if (code == 2) {
							showShortToast("重置密码成功");
							finish();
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
