/*
 * Changes the password. The three fields are checked in order. On a code 2 reply the stored login
 * is cleared, a logout broadcast is sent and the login screen replaces this one.
 */
package cn.edu.brarador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.LogUtil;
import cn.edu.brarador.util.SharedPreferencesUtil;
import cn.edu.brarador.xw.R;

import net.tsz.afinal.http.AjaxParams;

/**
 * 修改密码
 * 
 * 
 */
public class ChangePassWordActivity extends BaseActivity {
	private EditText editText1, editText2, editText3;
	private TextView finsh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		initUi();
	}

	private void initUi() {
		title.setText("修改密码");
		finsh.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.finsh:
			// Checks stop at the first failure. The last one compares the old password with the
			// confirmation, which equals the new password by then, so it rejects an unchanged
			// password.
			if (editText1.getText().toString().isEmpty()) {
				showShortToast("旧密码不可以为空");
			} else if (editText2.getText().toString().isEmpty())
				showShortToast("新密码不可以为空");
			else if (!editText2.getText().toString().equals(editText3.getText().toString())) {
				showShortToast("两次输入密码不同");
			} else if (editText1.getText().toString().equals(editText3.getText().toString())) {
				showShortToast("新旧密码不可以相同");
			} else {
				change();
			}
			break;
		default:
			break;
		}
	}

	private void change() {
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		// Only the old and new values are sent; the confirmation field is checked only on the
		// device.
		params.put("oldPwd", editText1.getText().toString());
		params.put("newPwd", editText2.getText().toString());
		HttpAfinalUtil.web(HTTPAction.APP_CHANGE_PASSWORD, params, new HttpAfinalUtil.HttpAfinalUtilCallBack() {

			@Override
			public void callBack(String msg, int code) {
				closeProgressDialog();
				LogUtil.logE(msg);
				if (code == 2) {
					showLongToast("修改成功，请重新登录");
					// Both stored login keys and the in-memory user are cleared before the logout
					// broadcast, so the next screen starts signed out. turnActivity then finishes
					// this screen, as context is this activity.
					SharedPreferencesUtil.putString("userinfo", "");
					SharedPreferencesUtil.putString("userId", "");
					AppConfig.user = null;
					Intent intent = new Intent();
					intent.setAction(BroadAction.BROADACTION_USER_LOGOUT);
					sendBroadcast(intent);

					turnActivity(LoginActivity.class, context, true, null);
				}
			}
		}, true);

	}
}
