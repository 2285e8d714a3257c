/*
 * Shows one message passed in by MessageActivity: it reads the serialized ItemMessage from the
 * intent extras under the shared bundle key, fills in the title and submit time, and renders the
 * message's HTML content in a WebView with JavaScript and file access turned off.
 */
package cn.edu.brarador.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.brarador.bean.ItemMessage;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.xw.R;

public class MessageInfoActivity extends BaseActivity {
	private Bundle bundle;
	private ItemMessage im;
	private TextView textView1,textView2;
	private WebView webView;

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		setContentView(R.layout.activity_messageinfo);

		initUi();
	}

	/**
	 * @desc 初始化Ui
	 */
	private void initUi() {
		bundle = getIntent().getExtras();
		im = (ItemMessage) bundle.getSerializable(BundleName._BUNDLE_MESSAGE_INFO);
		
		title.setText("系统消息");
		textView1.setText(im.getTitle());
		textView2.setText(im.getSubmitTime());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(false);
		webSettings.setAllowFileAccess(false);
		webView.requestFocus();

		// 加载整个HTML网页
		webView.loadDataWithBaseURL(null, im.getContent(), "text/html", "utf-8", null);

		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		webView.setLayoutParams(layout);

		// The main layout is made visible only after every view has been filled.
		mainL.setVisibility(View.VISIBLE);
	}
}
