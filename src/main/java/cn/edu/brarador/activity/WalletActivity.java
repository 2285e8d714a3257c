/*
 * Shows the user's coin balance and yesterday's figure, both fetched from APP_GET_XB_INFO. getInfo
 * runs on open, on pull-down refresh, and when a BROADACTION_FINSH_PAY_MONEY broadcast reports a
 * finished payment. A successful reply updates both labels and keeps the last balance in coin. If
 * TableFiveFrameLayout.myView exists, the reply also sets that view's coin and sends
 * BROADACTION_UPDATA_XB. Clicks open the account, top-up and withdrawal screens, and the
 * withdrawal screen gets the stored balance.
 */
package cn.edu.brarador.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.frame.TableFiveFrameLayout;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.JsonUtil;
import cn.edu.brarador.xw.R;

import com.whos.swiperefreshandload.view.SwipeRefreshLayout;

import net.tsz.afinal.http.AjaxParams;

/*
* 钱包页面
*
* */
public class WalletActivity extends BaseActivity {

	private ImageView imageView3 = null;
	private TextView textView2 = null;
	private TextView textView4 = null;
	private TextView textView10 = null;
	private TextView textView9 = null;
	private RelativeLayout re2 = null;// 余额充值布局
	private RelativeLayout re3 = null;// 余额提现布局
	/**
	 * Pull container; setG allows only pull-from-start, so it gives refresh and no load-more.
	 */
	private SwipeRefreshLayout bgafl;

	/**
	 * Balance strings from the server, "0" until a fetch succeeds; coin is what the withdrawal
	 * screen receives.
	 */
	private String coin = "0";
	private String yesterdayCoin = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		initUi();
		setG();
		IntentFilter it = new IntentFilter();
		it.addAction(BroadAction.BROADACTION_FINSH_PAY_MONEY);
		// Registered here and removed in onDestroy, so balance updates arrive only while this
		// screen exists.
		context.registerReceiver(coinPayReceiver, it);
		getInfo(true);
	}

	@SuppressLint("ResourceAsColor")
	private void setG() {
		bgafl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getInfo(true);
			}
		});
		// Takes the first four entries of AppConfig.colors, so that array needs at least four.
		bgafl.setColor(AppConfig.colors[0],AppConfig.colors[1], AppConfig.colors[2], AppConfig.colors[3]);
		bgafl.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
		bgafl.setLoadNoFull(true);
	}

	// 用户充值控件回调函数更新余额
	private BroadcastReceiver coinPayReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BroadAction.BROADACTION_FINSH_PAY_MONEY)) {
				// Passes false so the balance refreshes after a payment without showing a progress
				// dialog.
				getInfo(false);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not registered; the empty catch lets
		// onDestroy finish anyway.
		try {
			unregisterReceiver(coinPayReceiver);
		} catch (Exception e) {
		}
	}

	private void initUi() {
		title.setText("我的钱包");
		// 高亮提示文字中的一段
		String str = textView10.getText().toString();
		// Highlights the characters from length-6 up to length-2: a 20-character text colours
		// indices 14 to 17. The text must be at least 6 characters, or the start goes negative and
		// setSpan throws.
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new BackgroundColorSpan(Color.parseColor("#FF7043")), str.length() - 6, str.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置的文本背景颜色
		style.setSpan(new ForegroundColorSpan(Color.WHITE), str.length() - 6, str.length() - 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		textView10.setText(style);
		imageView3.setOnClickListener(this);
		textView9.setOnClickListener(this);
		re2.setOnClickListener(this);
		re3.setOnClickListener(this);
	}

	/**
	 * isShow only decides whether a dialog opens; the callback always closes the dialog and stops
	 * the refresh indicator, whether or not one was shown.
	 */
	private void getInfo(boolean isShow) {
		if (isShow) {
			showProgressDialog();
		}
		AjaxParams params = new AjaxParams();
		HttpAfinalUtil.web(HTTPAction.APP_GET_XB_INFO, params, new HttpAfinalUtil.HttpAfinalUtilCallBack() {

			@Override
			public void callBack(String msg, int code) {
				closeProgressDialog();
				bgafl.setRefreshing(false);
				// Only code 2 changes anything; any other result leaves the previous figures on
				// screen.
				if (code == 2) {
					JsonUtil<String> ju = new JsonUtil<>(String.class);
					// The BROADACTION_UPDATA_XB broadcast goes out only when myView is present.
					if (TableFiveFrameLayout.myView != null) {
						TableFiveFrameLayout.myView.setCoin(ju.getKey(ju.getKey(msg, "data"), "coin"));
						Intent i = new Intent();
						i.setAction(BroadAction.BROADACTION_UPDATA_XB);
						sendBroadcast(i);
					}
					yesterdayCoin = ju.getKey(ju.getKey(msg, "data"), "yesterdayCoin");
					coin = ju.getKey(ju.getKey(msg, "data"), "coin");
					// Both values are parsed as floats and shown with two decimals, so "12.5"
					// becomes "12.50"; a non-numeric value throws NumberFormatException.
					textView2.setText(String.format("%.2f", Float.parseFloat(yesterdayCoin)));
					textView4.setText(String.format("%.2f", Float.parseFloat(coin)));
					// The main layout becomes visible only after the first successful load.
					mainL.setVisibility(View.VISIBLE);
				}
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imageView3:// 响币账户
			turnActivity(XBZHActivity.class, context, false, null);
			break;
		case R.id.re2:// 余额充值
			turnActivity(AddXBActivity.class, context, false, null);
			break;
		case R.id.re3:// 余额提现
			Bundle b = new Bundle();
			// Sends the last fetched balance string, which is still "0" if no fetch has succeeded.
			b.putString(BundleName._BUNDLE_CION_ALL, coin);
			turnActivity(TXActivity.class, context, false, b);
			break;

		default:
			break;
		}
	}
}
