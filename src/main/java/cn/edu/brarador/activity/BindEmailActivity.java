/*
 * Asks for an email address and posts it to the bind-email endpoint. A code 2 reply shows a prompt
 * to activate the address from the mailbox and closes the screen. The two button closes the screen
 * without sending.
 */
package cn.edu.brarador.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.xw.R;

import net.tsz.afinal.http.AjaxParams;

/**
 * 绑定邮箱
 * 
 * 
 */
public class BindEmailActivity extends BaseActivity {
	private TextView one, two;
	private EditText editText1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindemail);
		initUi();
	}

	private void initUi() {
		title.setText("绑定邮箱");
		one.setOnClickListener(this);
		two.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textView1:
			// The only check is that an @ appears somewhere, so "a@" passes. textView1 runs the
			// check without sending anything.
			if (!editText1.getText().toString().contains("@")) {
				showShortToast("请输入正确的邮箱");
			}
			break;
		case R.id.one:
			if (!editText1.getText().toString().contains("@")) {
				showShortToast("请输入正确的邮箱");
			} else {
				showProgressDialog();
				AjaxParams params = new AjaxParams();
				params.put("email", editText1.getText().toString());
				HttpAfinalUtil.web(HTTPAction.APP_BD_EMAIL, params,
						new HttpAfinalUtil.HttpAfinalUtilCallBack() {

							@Override
							public void callBack(String msg, int code) {
								closeProgressDialog();
								if (code == 2) {
									showShortToast("发送成功，请到邮箱激活");
									finish();
								}
							}
						}, true);
			}
			break;
		case R.id.two:
			finish();
			break;
		default:
			break;
		}
	}
}
