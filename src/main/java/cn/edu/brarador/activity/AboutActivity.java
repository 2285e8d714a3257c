/*
 * Shows the about page: it sets the title, loads the logo drawable into the image view and fills
 * the text view with the about text read by LoactionJsonUtil, only logging if reading or parsing
 * fails.
 */
package cn.edu.brarador.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.brarador.util.ImageLoadUtils;
import cn.edu.brarador.util.LoactionJsonUtil;
import cn.edu.brarador.xw.R;

import java.io.IOException;

import org.json.JSONException;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

	private ImageView imageView1;
	private TextView textView2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		title.setText("关于我们");
		ImageLoadUtils.loadRe(R.drawable.logo, imageView1);
		try {
			textView2.setText(LoactionJsonUtil.getAbout(context));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
