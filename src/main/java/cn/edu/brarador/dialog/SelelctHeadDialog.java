/*
 * Shows the head-picture layout in the MyDialog style.
 */
package cn.edu.brarador.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cn.edu.brarador.xw.R;

/**
 * 选择头像：相册（one）或拍照（two），点击事件由调用者在show()之后设置
 */
public class SelelctHeadDialog extends Dialog {

	public SelelctHeadDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout's views exist only from here, and show() is what triggers this, so their
		// listeners can be set only afterwards.
		setContentView(R.layout.dialog_selelcthead);
	}
}
