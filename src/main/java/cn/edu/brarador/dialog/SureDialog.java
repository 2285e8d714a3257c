/*
 * Shows a confirm dialog from the dialog_sure layout with a title, content text and two buttons
 * that share one click listener. Title and content are kept in fields. show() writes them into
 * their views after super.show() has created the layout, or their setters write them at once while
 * the dialog is showing. setText and setOnButtonClick look up both buttons and do nothing unless
 * both are found, so they take effect only once the layout exists. The constructor leaves the
 * dialog at its default cancellable state, unlike LuckDialog.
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

public class SureDialog extends Dialog {

	private String tilte=null;
	private String content=null;
	
	private Context context;
	
	public SureDialog(Context context) {
		super(context,R.style.MyDialog);
		this.context=context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sure);
	}
	
	/**
	 * The one listener receives clicks from both buttons, so it has to tell them apart by the
	 * clicked view's id, R.id.one or R.id.two.
	 */
	public void setOnButtonClick(View.OnClickListener clickListener){
		TextView textView1=(TextView) findViewById(R.id.one);
		TextView textView2=(TextView) findViewById(R.id.two);
		if (textView1!=null&&textView2!=null) {
			textView1.setOnClickListener(clickListener);
			textView2.setOnClickListener(clickListener);
		}
	}

	public void setTile(String title){
		this.tilte=title;
		if(isShowing()){
			TextView textView=(TextView) findViewById(R.id.title);
			textView.setText(title);
		}
	}

	public void setContent(String content){
		this.content=content;
		if(isShowing()){
			TextView textView=(TextView) findViewById(R.id.content);
			textView.setText(content);
		}
	}
	public void setText(String one,String two){
		TextView textView1=(TextView) findViewById(R.id.one);
		TextView textView2=(TextView) findViewById(R.id.two);
		if (textView1!=null&&textView2!=null) {
			textView1.setText(one);
			textView2.setText(two);
		}
	}
	@Override
	public void show() {
		super.show();
		if (tilte!=null) {
			TextView textView=(TextView) findViewById(R.id.title);
			textView.setText(tilte);
		}
		if (content!=null) {
			TextView textView=(TextView) findViewById(R.id.content);
			textView.setText(content);
		}
		LinearLayout ll=(LinearLayout) findViewById(R.id.ll);

		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
		ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();  
		// This leaves 80 dp of the display width outside the container, the same sizing that
		// LuckDialog uses.
		layoutParams.width=wm.getDefaultDisplay().getWidth()-DensityUtil.dip2px(context, 80);
		ll.setLayoutParams(layoutParams);
	}
}
