/*
 * Collects a contact entry and feedback text, checks that neither is empty, and posts them. The
 * screen closes only after the server answers with code 2.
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

public class FeedBackActivity extends BaseActivity {
	private TextView finsh;
	private EditText editText1, editText2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initUi();
	}

	private void initUi() {
		title.setText("意见反馈");
		finsh.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.finsh:
			if (editText1.getText().toString().isEmpty()) {
				showShortToast("请输入联系方式");
			} else if (editText2.getText().toString().isEmpty()) {
				showShortToast("请输入反馈内容");
			}else {
				showProgressDialog();
				// The feedback text goes in content and the contact entry in contract. On any
				// other code the dialog closes and the screen stays open with its input.
				AjaxParams ajaxParams = new AjaxParams();
				ajaxParams.put("content", editText2.getText().toString());
				ajaxParams.put("contract", editText1.getText().toString());
				HttpAfinalUtil.web(HTTPAction.APP_ADD_FEEDBACK, ajaxParams,
						new HttpAfinalUtil.HttpAfinalUtilCallBack() {
							@Override
							public void callBack(String msg, int code) {
								closeProgressDialog();
								if (code == 2) {
									showLongToast("反馈成功，你的支持使我们最大的动力");
									finish();
								}
							}
						}, true);
			}
			break;
		}
	}
}
