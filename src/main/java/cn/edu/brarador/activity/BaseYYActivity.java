/*
 * Adds a three-tab header on top of BaseActivity. Each tab is a text view with an underline view.
 * Choosing one greys all three, colours the chosen text and underline in the theme colour and
 * reports the tab number, 1 to 3, to the optional callback. A subclass must call initUi after its
 * layout is set, because the six views are looked up there.
 */
package cn.edu.brarador.activity;

import android.view.View;
import android.widget.TextView;

import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.xw.R;

/**
 * activity基类
 * <p>
 * 表明Activity中包含的所有控件都要实现在布局中
 * 
 */
public class BaseYYActivity extends BaseActivity {

	public TextView textView1, textView2, textView3;
	private View view1, view2, view3;
	/**
	 * May stay null, and each tab click checks it before calling.
	 */
	private SelelctCallBack selelctCallBack;

	public interface SelelctCallBack {
		public void callBack(int i);
	}

	public void setSelelctCallBack(SelelctCallBack selelctCallBack) {
		this.selelctCallBack = selelctCallBack;
	}

	public void initUi() {
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		textView1.setOnClickListener(this);
		textView2.setOnClickListener(this);
		textView3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textView1: {
			set();
			textView1.setTextColor(AppConfig.THEME_COLOR);
			view1.setBackgroundColor(AppConfig.THEME_COLOR);
			if (selelctCallBack != null)
				selelctCallBack.callBack(1);
		}
			break;
		case R.id.textView2: {
			set();
			textView2.setTextColor(AppConfig.THEME_COLOR);
			view2.setBackgroundColor(AppConfig.THEME_COLOR);
			if (selelctCallBack != null)
				selelctCallBack.callBack(2);
		}
			break;
		case R.id.textView3: {
			set();
			textView3.setTextColor(AppConfig.THEME_COLOR);
			view3.setBackgroundColor(AppConfig.THEME_COLOR);
			if (selelctCallBack != null)
				selelctCallBack.callBack(3);
		}
		default:
			break;
		}
	}

	/**
	 * Sets all tabs to grey text and a transparent underline so that only the clicked tab is then
	 * highlighted.
	 */
	private void set() {
		textView1.setTextColor(AppConfig.TEXT_HUI);
		textView2.setTextColor(AppConfig.TEXT_HUI);
		textView3.setTextColor(AppConfig.TEXT_HUI);
		view1.setBackgroundResource(android.R.color.transparent);
		view2.setBackgroundResource(android.R.color.transparent);
		view3.setBackgroundResource(android.R.color.transparent);
	}

}
