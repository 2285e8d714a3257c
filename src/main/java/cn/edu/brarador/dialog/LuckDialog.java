/*
 * Shows a dialog built from the dialog_luck layout that the back key and outside touches cannot
 * close, with caller-set content text and a button listener. setContent stores the text and writes
 * it into the view only while the dialog is showing. show() writes the stored text after
 * super.show() has created the layout, then sizes the R.id.ll container from the display width.
 * setOnButtonClick does nothing when the button view is not found, as before the layout exists.
 */
package cn.edu.brarador.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.brarador.util.DensityUtil;
import cn.edu.brarador.xw.R;

public class LuckDialog extends Dialog {
	
	private String content=null;
	
	private Context context;
	public LuckDialog(Context context) {
		super(context,R.style.MyDialog);
		this.context=context;
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_luck);
	}
	
	public void setOnButtonClick(View.OnClickListener clickListener){
		TextView textView1=(TextView) findViewById(R.id.one);
		if (textView1!=null) {
			textView1.setOnClickListener(clickListener);
		}
	}

	public void setContent(String content){
		this.content=content;
		if(isShowing()){
			TextView textView=(TextView) findViewById(R.id.content);
			textView.setText(content);
		}
	}
	@Override
	public void show() {
		super.show();
		if (content!=null) {
			TextView textView=(TextView) findViewById(R.id.content);
			textView.setText(content);
		}
		LinearLayout ll=(LinearLayout) findViewById(R.id.ll);
		
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
        ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();  
        // Example: on a 1080 px wide display, if DensityUtil.dip2px(context, 80) gives 240 px, the
        // container becomes 840 px wide.
        layoutParams.width=wm.getDefaultDisplay().getWidth()-DensityUtil.dip2px(context, 80);
        ll.setLayoutParams(layoutParams);
	}
}
