/*
 * Runs a checkout screen that charges an amount passed in the launching intent's extras, either to
 * answer a question, to top up a coin balance, or for a 课外 order. The mode comes from the
 * _BUNDLE_IS_XB_ADD extra: "0" for 答疑, "1" for a top-up, "2" for 课外. Part of the amount can be
 * covered by coins at ten coins per yuan. Clicks set the payment method in p and the coin toggle
 * in isXB. The confirm button then builds an order request. The server reply either finishes at
 * once when no cash is due, or hands off to the WeChat or Alipay helpers. Their results come back
 * through eventHandler or an Alipay callback, which broadcast completion and close the screen.
 */
package cn.edu.brarador.xw.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.brarador.activity.BaseActivity;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.frame.TableFiveFrameLayout;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.JsonUtil;
import cn.edu.brarador.util.ToastUtil;
import cn.edu.brarador.util.WXPayutil;
import cn.edu.brarador.util.ZhiFubAoUtil;
import cn.edu.brarador.xw.R;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import net.tsz.afinal.http.AjaxParams;

/**
 * Needs the _BUNDLE_IS_XB_ADD and _BUNDLE_MONEY_ADD extras; _BUNDLE_PAY_JSON is also read as the
 * order id for modes "0" and "2".
 */
public class WXPayEntryActivity extends BaseActivity
{
	/**
	 * Stays null until a WeChat order is created, so onNewIntent ignores callbacks until then.
	 */
	private IWXAPI api;
	// 当前响币的数目
	private String icon = "0";
	// 需要支付的总金额
	private float totalMoney = 0;
	// p用来记录支付方式，1响币，2微信，3支付宝
	private int p = 0;
	// 是否使用响币抵扣
	private boolean isXB = false;
	private int xb = -1;

	private LinearLayout ll1, ll2, ll3, ll4, ll;
	private TextView textView1, textView2, finsh, textView4, textView5;
	private ImageView imageView1, imageView2, imageView3, imageView4;
	private EditText editText1;
	private Bundle bundle;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		// Must run before the mode check below, because initUi is where bundle is assigned from
		// the intent extras.
		initUi();
		
		// 充值
		if (bundle.getString(BundleName._BUNDLE_IS_XB_ADD).equals("1"))
		{
			// A top-up hides the coin toggle and the coin-payment row and preselects WeChat,
			// replacing the coin default set in initUi.
			ll1.setVisibility(View.GONE);
			ll2.setVisibility(View.GONE);
			p = 2;
			imageView3.setImageResource(R.drawable.quedingicon);
		}
		// 答疑
		else if (bundle.getString(BundleName._BUNDLE_IS_XB_ADD).equals("0"))
		{
		}
		
		
		// The amount string is parsed and shown with two decimals, for example "12.5" becomes
		// "支付金额：￥12.50".
		textView1.setText("支付金额：￥"+ String.format("%.2f", Float.parseFloat(bundle.getString(BundleName._BUNDLE_MONEY_ADD))));
		// textView5 and textView4 show the cash still due after coins; they start at the full
		// amount.
		textView5.setText("￥"+ String.format("%.2f", Float.parseFloat(bundle.getString(BundleName._BUNDLE_MONEY_ADD))));
		textView4.setText("￥"+ String.format("%.2f", Float.parseFloat(bundle.getString(BundleName._BUNDLE_MONEY_ADD))));
		// Kept as a float so the watcher can cap coin input without re-reading the bundle.
		totalMoney = Float.parseFloat(bundle.getString(BundleName._BUNDLE_MONEY_ADD));
		
		// Checks the coin amount after each edit and either resets the field or refreshes the
		// amount-due labels.
		editText1.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s)
			{
				try
				{
					String sm = s.toString();
					if (sm.isEmpty())
					{
						// An empty field counts as zero coins, so clearing it restores the full
						// amount due.
						sm = "0";
					}

					// Until getInfo returns, icon is still "0", so any positive entry is reset to
					// "0".
					if (Integer.parseInt(sm) > Integer.parseInt(icon))
					{
						showShortToast("你输入的数量大于了你拥有的总量");
						// setText fires this watcher again. With 200 coins owned and a total of
						// 5.00, the first pass resets to "200", the second pass finds 20.0 > 5.0
						// and resets to "50", and the third pass updates the labels.
						editText1.setText(icon);
					} else if (Float.parseFloat(sm) / 10 > totalMoney)
					{
						showShortToast("你输入的数量大于支付所需要的总量");
						// Rounded down, so the coins put back never exceed the total again.
						editText1.setText(String.valueOf((int) (totalMoney * 10)));
					} else
					{
						// Ten coins equal one yuan: 25 coins against 10.00 leaves "￥7.50".
						textView5.setText("￥"	+ String.format("%.2f", totalMoney - Float.parseFloat(sm)/ 10));
						textView4.setText("￥"	+ String.format("%.2f", totalMoney - Float.parseFloat(sm)/ 10));
					}
				} catch (Exception e)
				{
					// Input that Integer.parseInt rejects, such as "2.5", ends up here and leaves
					// the labels unchanged.
					e.printStackTrace();
				}
			}
		});

	}
	
	/**
	 * 监听微信发来的请求
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls return the one WeChat delivered.
		setIntent(intent);
		if (api != null)
		{
			// Passes the WeChat result to eventHandler, which calls onResp.
			api.handleIntent(intent, eventHandler);
		}
	}

	private IWXAPIEventHandler eventHandler = new IWXAPIEventHandler()
	{

		@Override
		public void onResp(BaseResp resp)
		{
			// 5 为微信支付的回调类型
			if (resp.getType() == 5)
			{
				// errCode 0 counts as paid: listeners are notified before the screen closes. Codes
				// -1 and -2 only show a toast and keep the screen open for another try.
				if (resp.errCode == 0)
				{
					ToastUtil.makeText(context, "支付成功", 0).show();
					sendBPayFinsh();
					finish();
				} else if (resp.errCode == -1)
				{
					ToastUtil.makeText(context, "支付失败", 0).show();
				} else if (resp.errCode == -2)
				{
					ToastUtil.makeText(context, "支付取消", 0).show();
				}
			}
		}

		@Override
		public void onReq(BaseReq req)
		{
		}
	};

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.ll1:
			// Flips the coin toggle. When it is off, the typed amount is kept in the field but
			// ignored at confirm, because s stays "0".
			isXB = isXB == false ? true : false;
			if (isXB == false)
			{
				imageView1.setImageResource(R.drawable.xinwen);
				ll.setVisibility(View.GONE);
			} else
			{
				imageView1.setImageResource(R.drawable.quedingicon);
				ll.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.ll2:
			// Clears the marks on all three method rows, then marks the one chosen, so only one
			// shows as selected.
			inItS();
			imageView2.setImageResource(R.drawable.quedingicon);
			p = 1;
			break;
		case R.id.ll3:
			inItS();
			imageView3.setImageResource(R.drawable.quedingicon);
			p = 2;
			break;
		case R.id.ll4:
			inItS();
			imageView4.setImageResource(R.drawable.quedingicon);
			p = 3;
			break;
		case R.id.finsh:
			
			// WeChat; the first order argument is "1".
			if (p == 2)
			{
				// 答疑
				if (bundle.getString(BundleName._BUNDLE_IS_XB_ADD).equals("0"))
				{
					String s = "0";
					if (isXB)
					{
						s = editText1.getText().toString();
						if (s.isEmpty())
						{
							s = "0";
						}
					}

					// Converts coins to yuan: "30" gives 3.0.
					float n = Float.parseFloat(s) / 10;
					float m = Float.parseFloat(bundle.getString(BundleName._BUNDLE_MONEY_ADD));
					// Rejects a coin count above the fetched balance without making any order.
					if (Integer.parseInt(s) > Integer.parseInt(icon))
					{
						showShortToast("你输入的兑换数目大于你所拥有的响币数目，请重新输入");
					} else
					{
						if (m < n)
						{
							showShortToast("你输入的兑换数目大于需要支付的总额，我们将只扣除需要的响币");
							// Caps the coins at what the total needs: total 5.00 with "80" entered
							// sends "50" coins and zero cash.
							s = String.valueOf((int) (m * 10));
							m = 0;
						}
						else
						{
							m -= n;
						}
						
						// When m is 0, getOrderYQ sends type "3" instead of "1", and the order
						// completes without WeChat.
						getOrderYQ("1", m, s);
					}
				}
				// 充值
				else if (bundle.getString(BundleName._BUNDLE_IS_XB_ADD).equals("1"))
				{
					// Top-ups ignore coins and send only the bundle amount.
					getOrderCZ("1");
				}
				// 课外
				else if (bundle.getString(BundleName._BUNDLE_IS_XB_ADD).equals("2"))
				{
					String s = "0";
					if (isXB)
					{
						s = editText1.getText().toString();
						if (s.isEmpty())
						{
							s = "0";
						}
					}

					float n = Float.parseFloat(s) / 10;
					float m = Float.parseFloat(bundle.getString(BundleName._BUNDLE_MONEY_ADD));
					if (Integer.parseInt(s) > Integer.parseInt(icon))
					{
						showShortToast("你输入的兑换数目大于你所拥有的响币数目，请重新输入");
					} else
					{
						if (m < n)
						{
							showShortToast("你输入的兑换数目大于需要支付的总额，我们将只扣除需要的响币");
							s = String.valueOf((int) (m * 10));
							m = 0;
						}
						else
						{
							m -= n;
						}
						
						// Same calculation as the 答疑 branch, but the order goes to the 课外
						// endpoint.
						getOrderTW("1", m, s);
					}
				}
			} 
			
			else if (p == 3)
			{
				// 答疑，课外
				if (bundle.getString(BundleName._BUNDLE_IS_XB_ADD).equals("0") || bundle.getString(BundleName._BUNDLE_IS_XB_ADD).equals("2"))
				{
					String s = "0";
					if (isXB)
					{
						s = editText1.getText().toString();
						if (s.isEmpty())
						{
							s = "0";
						}
					}
					
					float n = Float.parseFloat(s) / 10;
					float m = Float.parseFloat(bundle.getString(BundleName._BUNDLE_MONEY_ADD));
					if (Integer.parseInt(s) > Integer.parseInt(icon))
					{
						showShortToast("你输入的兑换数目大于你所拥有的响币数目，请重新输入");
					} 
					else
					{
						if (m < n)
						{
							showShortToast("你输入的兑换数目大于需要支付的总额，我们将只扣除需要的响币");
							s = String.valueOf((int) (m * 10));
							m = 0;
						}
						else
						{
							m -= n;
						}
						
						// Chooses the endpoint by mode; "2" is the Alipay type for both.
						if (bundle.getString(BundleName._BUNDLE_IS_XB_ADD).equals("0"))
							getOrderYQ("2", m, s);
						else
							getOrderTW("2", m, s);
					}
				}
				// 充值响币
				else if (bundle.getString(BundleName._BUNDLE_IS_XB_ADD).equals("1"))
				{
					getOrderCZ("2");
				}
				
			} 
			// 纯响币支付
			else
			{
				// With the coin method chosen and the toggle off, confirm does nothing.
				if (isXB)
				{
					String s = "0";
					if (isXB)
					{
						s = editText1.getText().toString();
						if (s.isEmpty())
						{
							s = "0";
						}
					}

					float n = Float.parseFloat(s) / 10;
					float m = Float.parseFloat(bundle.getString(BundleName._BUNDLE_MONEY_ADD));
					if (Integer.parseInt(s) > Integer.parseInt(icon))
					{
						showShortToast("你输入的兑换数目大于你所拥有的响币数目，请重新输入");
					} 
					else
					{
						// 不足以支付
						if (m > n)
						{
							// Coins alone must cover the total: 8.00 due with "50" entered stops
							// here.
							showShortToast("你的响币不足够支付");
							return;
						}
						
						if (m < n)
						{
							showShortToast("你输入的兑换数目大于需要支付的总额，我们将只扣除需要的响币");
							s = String.valueOf((int) (m * 10));
							m = 0;
						}
						// 刚好够支付
						else if(m == n)
						{
							// An exact match makes m 0, so the order request is sent with type
							// "3".
							m -= n;
						}
						// Mode "1" never reaches an order here; the coin row is hidden in that
						// mode.
						if (bundle.getString(BundleName._BUNDLE_IS_XB_ADD).equals("0"))
						{
							// 响币支付
							getOrderYQ("3", m, s);
						} else if (bundle.getString(BundleName._BUNDLE_IS_XB_ADD).equals("2"))
						{
							// 课外 响币支付
							getOrderTW("3", m, s);
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * Top-ups skip the mode-specific broadcast and send only the general completion one.
	 */
	private void sendBPayFinsh()
	{
		// 广播通知支付完成
		if (bundle.getString(BundleName._BUNDLE_IS_XB_ADD).equals("0"))
		{
			Intent intent = new Intent(BroadAction.BROADACTION_TJ_YY);
			sendBroadcast(intent);
		} else if(bundle.getString(BundleName._BUNDLE_IS_XB_ADD).equals("2"))
		{
			Intent intent = new Intent(BroadAction.BROADACTION_TJ_TW_GW);
			sendBroadcast(intent);
		}
		
		Intent intent = new Intent(BroadAction.BROADACTION_FINSH_PAY_MONEY);
		// Completion listeners get the same extras this screen was launched with.
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	/**
	 * Resets the marks on the three payment-method rows.
	 */
	private void inItS()
	{
		imageView2.setImageResource(R.drawable.xinwen);
		imageView3.setImageResource(R.drawable.xinwen);
		imageView4.setImageResource(R.drawable.xinwen);
	}

	private void initUi()
	{
		// Null extras would make every bundle read in this class throw.
		bundle = getIntent().getExtras();
		title.setText("支付选择");
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		ll3 = (LinearLayout) findViewById(R.id.ll3);
		ll4 = (LinearLayout) findViewById(R.id.ll4);
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		ll3.setOnClickListener(this);
		ll4.setOnClickListener(this);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		imageView4 = (ImageView) findViewById(R.id.imageView4);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView4 = (TextView) findViewById(R.id.textView4);
		textView5 = (TextView) findViewById(R.id.textView5);
		editText1 = (EditText) findViewById(R.id.editText1);
		ll = (LinearLayout) findViewById(R.id.ll);
		finsh = (TextView) findViewById(R.id.finsh);
		finsh.setOnClickListener(this);
		imageView2.setImageResource(R.drawable.quedingicon);
		// Coin payment is the default method; onCreate changes it for top-ups.
		p = 1;
		ll.setVisibility(View.GONE);
		textView2.setText("当前响币：" + icon);
		// Asynchronous: the balance and icon update only when the reply arrives.
		getInfo();
	}

	/**
	 * 订单生成 type 1 微信 2 支付宝，金额为0时只用响币支付
	 */
	private void getOrderYQ(final String type, final float money, String icon)
	{
		// The dialog is closed in the callback, whatever the reply code.
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		params.put("inviteId", bundle.getString(BundleName._BUNDLE_PAY_JSON));
		// The float is sent as text, for example 7.5 gives "7.5" and 0 gives "0.0".
		params.put("cash", "" + money);
		params.put("coin", icon);
		// Zero cash sends type "3" whatever type was asked for, so the order is settled in coins.
		if (money == 0)
		{
			params.put("type", "3");
		} else
		{
			params.put("type", type);
		}

		HttpAfinalUtil.web(HTTPAction.APP_GET_INVITE_ORDER, params,
				new HttpAfinalUtil.HttpAfinalUtilCallBack()
				{

					@Override
					public void callBack(String msg, int code)
					{
						closeProgressDialog();
						// Only code 2 is treated as success; any other reply ends here with no
						// message.
						if (code != 2)
							return;
						if (money == 0)
						{
							showShortToast("支付成功");
							// The coin-only path completes without any third-party payment step.
							finish();
							sendBPayFinsh();
							return;
						}

						if (type.equals("1"))
						{
							showShortToast("生成订单微信成功");

							WXPayutil wxPayutil = new WXPayutil(context);
							JsonUtil<String> jsonUtil = new JsonUtil<>(
									String.class);
							// WeChat receives the bundle's full amount string, not the reduced
							// cash. The returned API is kept for onNewIntent.
							api = wxPayutil.pay(eventHandler, getIntent(),
									jsonUtil.getKey(
											jsonUtil.getKey(msg, "data"),
											"nonce_str"),
									jsonUtil.getKey(
											jsonUtil.getKey(msg, "data"),
											"prepay_id"),
									bundle.getString(BundleName._BUNDLE_MONEY_ADD),
									jsonUtil.getKey(
											jsonUtil.getKey(msg, "data"), ""));
						} else if (type.equals("2"))
						{
							showShortToast("生成支付宝订单成功");
							ZhiFubAoUtil zhiFubAoUtil = new ZhiFubAoUtil(
									context, new ZhiFubAoUtil.Callback()
									{
										@Override
										public void callback(int code)
										{
											// Only Alipay result code 1 broadcasts completion and
											// closes; other codes leave the screen open.
											if (code == 1)
											{
												sendBPayFinsh();
												finish();
											}
										}
									});

							JsonUtil<String> jsonUtil = new JsonUtil<>(
									String.class);
							zhiFubAoUtil.pay(jsonUtil.getKey(
									jsonUtil.getKey(msg, "data"), "orderInfo"));
						}

					}
				}, true);
	}
	
	
	/**
	 * 订单生成 type 1 微信 2 支付宝，金额为0时只用响币支付
	 */
	private void getOrderTW(final String type, final float money, String icon)
	{
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		// Same flow as getOrderYQ, but the id is sent as problemId to the problem-order endpoint.
		params.put("problemId", bundle.getString(BundleName._BUNDLE_PAY_JSON));
		params.put("cash", "" + money);
		params.put("coin", icon);
		if (money == 0)
		{
			params.put("type", "3");
		} else
		{
			params.put("type", type);
		}

		HttpAfinalUtil.web(HTTPAction.APP_GET_PROBLEM_ORDER, params,
				new HttpAfinalUtil.HttpAfinalUtilCallBack()
				{

					@Override
					public void callBack(String msg, int code)
					{
						closeProgressDialog();
						if (code != 2)
							return;
						if (money == 0)
						{
							showShortToast("支付成功");
							finish();
							sendBPayFinsh();
							return;
						}

						if (type.equals("1"))
						{
							showShortToast("生成订单微信成功");

							WXPayutil wxPayutil = new WXPayutil(context);
							JsonUtil<String> jsonUtil = new JsonUtil<>(
									String.class);
							api = wxPayutil.pay(eventHandler, getIntent(),
									jsonUtil.getKey(
											jsonUtil.getKey(msg, "data"),
											"nonce_str"),
									jsonUtil.getKey(
											jsonUtil.getKey(msg, "data"),
											"prepay_id"),
									bundle.getString(BundleName._BUNDLE_MONEY_ADD),
									jsonUtil.getKey(
											jsonUtil.getKey(msg, "data"), ""));
						} else if (type.equals("2"))
						{
							showShortToast("生成支付宝订单成功");
							ZhiFubAoUtil zhiFubAoUtil = new ZhiFubAoUtil(
									context, new ZhiFubAoUtil.Callback()
									{
										@Override
										public void callback(int code)
										{
											if (code == 1)
											{
												sendBPayFinsh();
												finish();
											}
										}
									});

							JsonUtil<String> jsonUtil = new JsonUtil<>(
									String.class);
							zhiFubAoUtil.pay(jsonUtil.getKey(
									jsonUtil.getKey(msg, "data"), "orderInfo"));
						}

					}
				}, true);
	}


	/**
	 * 充值操作 1 直接微信 2 支付宝
	 */
	private void getOrderCZ(final String type)
	{
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		// No coin or zero-cash handling: the full bundle amount is charged.
		params.put("money", bundle.getString(BundleName._BUNDLE_MONEY_ADD));
		params.put("type", type);
		HttpAfinalUtil.web(HTTPAction.APP_GET_CZ_XB, params,
				new HttpAfinalUtil.HttpAfinalUtilCallBack()
				{
					@Override
					public void callBack(String msg, int code)
					{
						closeProgressDialog();
						// On success, type "1" goes to WeChat and "2" to Alipay; neither shows a
						// toast first.
						if (code != 2)
							return;
						if (type.equals("1"))
						{
							WXPayutil wxPayutil = new WXPayutil(context);
							JsonUtil<String> jsonUtil = new JsonUtil<>(
									String.class);
							api = wxPayutil.pay(eventHandler, getIntent(),
									jsonUtil.getKey(
											jsonUtil.getKey(msg, "data"),
											"nonce_str"),
									jsonUtil.getKey(
											jsonUtil.getKey(msg, "data"),
											"prepay_id"),
									bundle.getString(BundleName._BUNDLE_MONEY_ADD),
									jsonUtil.getKey(
											jsonUtil.getKey(msg, "data"), ""));
						} else if (type.equals("2"))
						{
							ZhiFubAoUtil zhiFubAoUtil = new ZhiFubAoUtil(
									context, new ZhiFubAoUtil.Callback()
									{

										@Override
										public void callback(int code)
										{
											if (code == 1)
											{
												sendBPayFinsh();
												finish();
											}
										}
									});

							JsonUtil<String> jsonUtil = new JsonUtil<>(
									String.class);
							zhiFubAoUtil.pay(jsonUtil.getKey(
									jsonUtil.getKey(msg, "data"), "orderInfo"));
						}

					}
				}, true);
	}

	private void getInfo()
	{
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		// Sends no parameters.
		HttpAfinalUtil.web(HTTPAction.APP_GET_XB_INFO, params, new HttpAfinalUtil.HttpAfinalUtilCallBack()
		{
			@Override
			public void callBack(String msg, int code)
			{
				closeProgressDialog();
				if (code == 2)
				{
					JsonUtil<String> jsonUtil = new JsonUtil<>(String.class);
					// The shared view is updated and a balance-change broadcast sent only when
					// that view exists. The local balance below is set either way.
					if(TableFiveFrameLayout.myView != null)
					{
						TableFiveFrameLayout.myView.setCoin(jsonUtil.getKey(
								jsonUtil.getKey(msg, "data"), "coin"));
						
						Intent xx = new Intent();
						xx.setAction(BroadAction.BROADACTION_UPDATA_XB);
						sendBroadcast(xx);
					}
						
						// 显示当前响币
						icon = jsonUtil.getKey(jsonUtil.getKey(msg, "data"),"coin");
						// Later coin checks compare against this value.
						textView2.setText("当前响币："+icon);
						
				}
				
			}
		}, true);
	}

}
