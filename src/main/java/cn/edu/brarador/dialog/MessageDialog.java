/*
 * Shows a message dialog from the dialog_message layout that the back key and outside touches
 * cannot close. The message is kept in a field, so setMessage may be called before show(). show()
 * copies it into the view that onCreate looked up. setMessage writes to the view directly only
 * while the dialog is showing.
 */
package cn.edu.brarador.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.edu.brarador.xw.R;

public class MessageDialog extends Dialog {

	private String messgae="";
	private Context context;
	private TextView textMessgae;

	public MessageDialog(Context context) {
		super(context,R.style.MyDialog);
		this.context=context;
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_message);
		textMessgae=(TextView) findViewById(R.id.message);
	}

	public void setMessage(String message){
		this.messgae=message;
		if (isShowing()) {
			textMessgae.setText(messgae);
		}
	}
	@Override
	public void show() {
		super.show();
		textMessgae.setText(messgae);
	}
}
