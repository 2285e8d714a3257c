/*
 * Lets the user type one case and hands it back to the calling screen as an activity result;
 * nothing is stored here.
 */
package cn.edu.brarador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.xw.R;

/**
 * 添加案例
 */
public class AddAnLieActivity extends BaseActivity {

	private EditText editText1;
	private TextView finsh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addanlie);
		initUi();
	}

	private void initUi() {
		title.setText("添加案例");
		finsh.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.finsh:
			// Blank input only shows a toast and keeps the screen open, so the caller never
			// receives an empty case.
			if(editText1.getText().toString().isEmpty()){
				showShortToast("请输入案列");
			}else{
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putString(BundleName._BUNDLE_ADD_ANLIE, editText1.getText().toString()+"");
				i.putExtras(b);
				// The text goes back under _BUNDLE_ADD_ANLIE with result code 1, so the caller has
				// to check for 1 rather than RESULT_OK.
				setResult(1, i);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
