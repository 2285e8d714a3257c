/*
 * Hosts a five-tab bottom bar. Each tab's fragment is added to R.id.frameLayout on first use and
 * afterwards only hidden or shown. onCreate compares a cached app-info JSON with the installed
 * version code and offers a background update download. The "question answered" and "registered"
 * broadcasts only set flags; onResume consumes them to report a statistic or show a lucky-draw
 * dialog, which a Handler closes after three seconds. Fragments switch tabs through CallBackFrame,
 * getNowShow reports the visible tab number, and Back must be pressed twice within three seconds
 * to finish.
 */
package cn.edu.brarador.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.dialog.LuckDialog;
import cn.edu.brarador.dialog.SureDialog;
import cn.edu.brarador.frame.TableFiveFrameLayout;
import cn.edu.brarador.frame.TableFourFrameLayout;
import cn.edu.brarador.frame.TableOneFrameLayout;
import cn.edu.brarador.frame.TableThreeFrameLayout;
import cn.edu.brarador.frame.TableTwoFrameLayout;
import cn.edu.brarador.service.UpDataService;
import cn.edu.brarador.util.JsonUtil;
import cn.edu.brarador.util.SharedPreferencesUtil;
import cn.edu.brarador.util.VersionUtil;
import cn.edu.brarador.util.YMTJUtil;
import cn.edu.brarador.xw.R;

import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseActivity {

	//tables
	private RelativeLayout re_one;
	private RelativeLayout re_two;
	private RelativeLayout re_three;
	private RelativeLayout re_four;
	private RelativeLayout re_five;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView textView5;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	private ImageView imageView5;
	private View viewB;
	
	//当前显示的tab
	private int code = 0;
	
	//Frames
	private TableFiveFrameLayout fiveFrameLayout = null;
	/**
	 * Each fragment stays null until its tab is first opened. onClick uses null to choose between
	 * add and show, and reSet uses it to skip hiding.
	 */
	private TableFourFrameLayout fourFrameLayout = null;
	private TableThreeFrameLayout threeFrameLayout = null;
	private TableTwoFrameLayout twoFrameLayout = null;
	private TableOneFrameLayout oneFrameLayout = null;

	//延时关闭抽奖dialog
	private Handler handler;

	//幸运抽奖dialog
	private LuckDialog dialog;
	
	//标记
	private boolean needTJ=false;
	/**
	 * Broadcasts only set these flags. onResume runs the follow-up once the screen is back in
	 * front, then clears them so it happens once per broadcast.
	 */
	private boolean needShow=false;
	
	//标记
	private boolean hasPressedBack;
	
	//广播
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {    
		// Both actions are tested independently, and the receiver does no work beyond setting
		// flags.
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BroadAction.BROADACTION_ADD_QUESTION.equals(intent.getAction())) {
				needTJ=true;
			}
			if (BroadAction.BROADACTION_USER_REGISTER.equals(intent.getAction())) {
				needShow=true;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initUi();
		
		//检查版本
		check();
		
		//标记
		needTJ=false;
		needShow=false;
		
		//Handler
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Any message cancels the current lucky-draw dialog. The timer thread in onResume
				// sends it after three seconds, even if the button already cancelled the dialog.
				dialog.cancel();
			}
		};
	}

	public View viewB(){
		return viewB;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The MobclickAgent onResume/onPause pair marks this screen's session for analytics; the
		// two calls must stay paired.
		MobclickAgent.onResume(this);
		
		//统计
		if (needTJ) {
			needTJ=false;
			YMTJUtil.TW(context);
		}
		
		//抽奖
		if (needShow) {
			needShow=false;
			// The dialog appears only when the stored "register" count is above 0. With 0 the flag
			// is still cleared and nothing shows.
			if (SharedPreferencesUtil.getInt("register")>0) {
				dialog=new LuckDialog(context);
				dialog.show();
				dialog.setOnButtonClick(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.cancel();
						turnActivity(WalletActivity.class, context, false, null);
					}
				});
				
				// The thread sleeps off the main thread, then posts through handler so cancel()
				// runs on the UI thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							Thread.sleep(3 * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						handler.sendEmptyMessage(0);
					}
				}).start();
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	//检查版本
	private void check(){
		// An empty cached string means no app info, so no dialog appears.
		String json=SharedPreferencesUtil.getString("app_info");
		if (!json.isEmpty()) {
			JsonUtil<String> jsonUtil=new JsonUtil<String>(String.class);
			String data=jsonUtil.getKey(json, "data");
			// Example: a cached androidVersion of 12 against an installed version code of 11 shows
			// the update dialog. A non-numeric value makes Integer.parseInt throw.
			if (Integer.parseInt(jsonUtil.getKey(data, "androidVersion"))>VersionUtil.getVersionCode())
			{
			    final SureDialog dialog=new SureDialog(context);
				dialog.show();
				dialog.setTile("软件更新提示");
				dialog.setContent(jsonUtil.getKey(data, "androidDesc"));
				dialog.show();
				// The download path is stored globally before UpDataService can be started from
				// the button.
				AppConfig.UPDATAAPKPATH=jsonUtil.getKey(data, "androidPath");
				dialog.setOnButtonClick(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.cancel();
						// Every button cancels the dialog, but only R.id.one starts the download
						// service.
						switch (v.getId()) {
						case R.id.one:
							showShortToast("已在后台开始下载！");
							Intent intent=new Intent();	
							intent.setClass(context, UpDataService.class);
							startService(intent);
							break;
						}
					}
				});
			}
		}
	}

	//初始化UI
	private void initUi() {
		re_one.setOnClickListener(this);
		re_two.setOnClickListener(this);
		re_three.setOnClickListener(this);
		re_four.setOnClickListener(this);
		re_five.setOnClickListener(this);
		//第一次加载
		oneFrameLayout = new TableOneFrameLayout();
		// Tab one is created here with the no-argument constructor and never set back to null. Its
		// click branch therefore always takes the show path.
		getFragmentManager().beginTransaction().add(R.id.frameLayout, oneFrameLayout).commit();
		code = 1;
		
		//注册广播
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(BroadAction.BROADACTION_ADD_QUESTION);//答题
		intentFilter.addAction(BroadAction.BROADACTION_USER_REGISTER);//注册成功
		// Not exported on API 33 and later, so broadcasts from other apps are not delivered to
		// this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, intentFilter);
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Exceptions from an unregistered receiver are ignored, and unregistering happens
			// before super.onDestroy.
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	
	//接口
	public interface CallBackFrame {
		public void callBack(int code);
	}

	//实例
	private CallBackFrame callBackFrame = new CallBackFrame() {
		@Override
		public void callBack(int code) {
			// Codes map to tabs as 2→re_two, 4→re_three and 3→re_four, so callBack(4) leaves
			// getNowShow() returning 3. Other codes do nothing.
			if (code == 2) {
				onClick(re_two);
			} else if (code == 4) {
				onClick(re_three);
			} else if (code == 3) {
				onClick(re_four);
			}
		}
	};

	public CallBackFrame getCall() {
		return callBackFrame;
	}

	public Context getContext() {
		return context;
	}

	//事件处理
	@Override
	public void onClick(View v) {
		// Every tab branch calls reSet first so exactly one label, icon and fragment ends up
		// highlighted and visible.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.re_one:
			reSet();
			textView1.setTextColor(AppConfig.THEME_COLOR);
			imageView1.setImageResource(R.drawable.table_one_red);
			// A fragment is added on its first click. Later clicks show it and call its show();
			// the tab-four branch only shows its fragment.
			if (oneFrameLayout == null) {
				oneFrameLayout = new TableOneFrameLayout(this, callBackFrame);
				getFragmentManager().beginTransaction().add(R.id.frameLayout, oneFrameLayout).commit();
			} else {
				getFragmentManager().beginTransaction().show(oneFrameLayout).commit();
				oneFrameLayout.show();
			}
			code = 1;
			break;
		case R.id.re_two:
			reSet();
			textView2.setTextColor(AppConfig.THEME_COLOR);
			imageView2.setImageResource(R.drawable.table_two_red);
			if (twoFrameLayout == null) {
				twoFrameLayout = new TableTwoFrameLayout(this);
				getFragmentManager().beginTransaction().add(R.id.frameLayout, twoFrameLayout).commit();
			} else {
				getFragmentManager().beginTransaction().show(twoFrameLayout).commit();
				twoFrameLayout.show();
			}
			code = 2;
			break;
		case R.id.re_three:
			reSet();
			textView3.setTextColor(AppConfig.THEME_COLOR);
			imageView3.setImageResource(R.drawable.table_three_red);
			if (threeFrameLayout == null) {
				threeFrameLayout = new TableThreeFrameLayout(this);
				getFragmentManager().beginTransaction().add(R.id.frameLayout, threeFrameLayout).commit();
			} else {
				getFragmentManager().beginTransaction().show(threeFrameLayout).commit();
				threeFrameLayout.show();
			}
			code = 3;
			break;
		case R.id.re_four:
			reSet();
			textView4.setTextColor(AppConfig.THEME_COLOR);
			imageView4.setImageResource(R.drawable.table_four_red);
			if (fourFrameLayout == null) {
				fourFrameLayout = new TableFourFrameLayout(this);
				getFragmentManager().beginTransaction().add(R.id.frameLayout, fourFrameLayout).commit();
			} else {
				getFragmentManager().beginTransaction().show(fourFrameLayout).commit();
			}
			code = 4;
			break;
		case R.id.re_five:
			reSet();
			textView5.setTextColor(AppConfig.THEME_COLOR);
			imageView5.setImageResource(R.drawable.table_five_red);
			if (fiveFrameLayout == null) {
				fiveFrameLayout = new TableFiveFrameLayout(this);
				getFragmentManager().beginTransaction().add(R.id.frameLayout, fiveFrameLayout).commit();
			} else {
				getFragmentManager().beginTransaction().show(fiveFrameLayout).commit();
				fiveFrameLayout.show();
			}
			code = 5;
			break;
		default:
			break;
		}
	}

	public int getNowShow() {
		return code;
	}

	//undoTheme
	private void reSet() {
		// Greys all labels and icons, then hides each created fragment in its own transaction
		// before the caller shows one again.
		textView1.setTextColor(AppConfig.TEXT_HUI);
		textView2.setTextColor(AppConfig.TEXT_HUI);
		textView3.setTextColor(AppConfig.TEXT_HUI);
		textView4.setTextColor(AppConfig.TEXT_HUI);
		textView5.setTextColor(AppConfig.TEXT_HUI);

		imageView1.setImageResource(R.drawable.table_one_white);
		imageView2.setImageResource(R.drawable.table_two_white);
		imageView3.setImageResource(R.drawable.table_three_white);
		imageView4.setImageResource(R.drawable.table_four_white);
		imageView5.setImageResource(R.drawable.table_five_white);

		if (fiveFrameLayout != null)
			getFragmentManager().beginTransaction().hide(fiveFrameLayout).commit();
		if (fourFrameLayout != null)
			getFragmentManager().beginTransaction().hide(fourFrameLayout).commit();
		if (threeFrameLayout != null)
			getFragmentManager().beginTransaction().hide(threeFrameLayout).commit();
		if (twoFrameLayout != null)
			getFragmentManager().beginTransaction().hide(twoFrameLayout).commit();
		if (oneFrameLayout != null)
			getFragmentManager().beginTransaction().hide(oneFrameLayout).commit();
	}

	//back
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press sets the flag and starts a 3000 ms timer to clear it; a second
		// press before then finishes. Back always returns true, and other keys go to the default
		// handling.
		boolean result = true;
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (hasPressedBack){
					finish();
				}else{
					hasPressedBack=true;
					showShortToast("再按一次退出响问");
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							hasPressedBack=false;
						}
					}, 3000);
				}
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}
	
}
