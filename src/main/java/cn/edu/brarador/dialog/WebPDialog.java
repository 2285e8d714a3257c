/*
 * Shows a loading dialog that the back key and outside touches cannot close, with a TextView whose
 * background plays a looping twelve-frame animation. onCreate inflates dialog_webp and fills the
 * AnimationDrawable. show() starts the animation after super.show(), which runs onCreate on the
 * first show, so the frames are in place before start() is called.
 */
package cn.edu.brarador.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.TextView;

import cn.edu.brarador.xw.R;

public class WebPDialog extends Dialog {

	private Context context;
	private TextView textView;
	private AnimationDrawable anim=new AnimationDrawable();
	/**
	 * Duration of each frame in milliseconds: 12 frames at 50 ms give one full cycle every 600 ms.
	 */
	private int time=50;
	
	public WebPDialog(Context context) {
		super(context,R.style.MyDialog);
		this.context=context;
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_webp);
		textView=(TextView) findViewById(R.id.p);
		// Frames play in the order they are added here, from 01 to 12.
		anim.addFrame(context.getResources().getDrawable(R.drawable.bga_refresh_loading01), time);
		anim.addFrame(context.getResources().getDrawable(R.drawable.bga_refresh_loading02), time);
		anim.addFrame(context.getResources().getDrawable(R.drawable.bga_refresh_loading03), time);
		anim.addFrame(context.getResources().getDrawable(R.drawable.bga_refresh_loading04), time);
		anim.addFrame(context.getResources().getDrawable(R.drawable.bga_refresh_loading05), time);
		anim.addFrame(context.getResources().getDrawable(R.drawable.bga_refresh_loading06), time);
		anim.addFrame(context.getResources().getDrawable(R.drawable.bga_refresh_loading07), time);
		anim.addFrame(context.getResources().getDrawable(R.drawable.bga_refresh_loading08), time);
		anim.addFrame(context.getResources().getDrawable(R.drawable.bga_refresh_loading09), time);
		anim.addFrame(context.getResources().getDrawable(R.drawable.bga_refresh_loading10), time);
		anim.addFrame(context.getResources().getDrawable(R.drawable.bga_refresh_loading11), time);
		anim.addFrame(context.getResources().getDrawable(R.drawable.bga_refresh_loading12), time);
		// With false, the animation loops until it is stopped instead of halting on the last
		// frame.
		anim.setOneShot(false);
		textView.setBackgroundDrawable(anim);
	}
	
	@Override
	public void show() {
		super.show();
		anim.start();
	}
}
