/*
 * Shows invitations as three tabs whose fragments share one frame layout, and opens on the tab
 * named by a string code in the starting intent. Choosing a tab first hides every fragment already
 * added, then either adds the chosen fragment (first time) or shows it again. The first time the
 * first tab opens, the current time is saved, a count preference is reset to 0 and an update
 * broadcast is sent.
 */
package cn.edu.brarador.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.frame.YYOneFrame;
import cn.edu.brarador.frame.YYThreeFrame;
import cn.edu.brarador.frame.YYTwoFrame;
import cn.edu.brarador.util.SharedPreferencesUtil;
import cn.edu.brarador.xw.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 查看邀约的activity
 */
public class YYActivity extends BaseYYActivity {
	/**
	 * Each fragment is null until its tab is first chosen; after that it stays attached and is
	 * only hidden or shown.
	 */
	private YYOneFrame yyOne;
	private YYTwoFrame yyTwo;
	private YYThreeFrame yyThree;
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_top_selelet_activity);
		initUi();
	}

	@Override
	public void initUi() {
		super.initUi();
		// The starting intent must carry extras with the tab code, because the code lookup at the
		// end of this method dereferences both the bundle and the string.
		bundle = getIntent().getExtras();
		title.setText("邀　约");
		textView1.setText("收到的邀约");
		textView2.setText("发出的邀约");
		textView3.setText("历史邀约");
		setSelelctCallBack(new SelelctCallBack() {
			@Override
			public void callBack(int code) {
				set();
				// set() runs first so that at most one of the added fragments is visible after the
				// switch.
				switch (code) {
				case 1:
					if (yyOne == null) {
						// Runs only when tab 1 is opened for the first time, not on later returns
						// to it.
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						SharedPreferencesUtil
								.putString(
										"lastCheckInviteTime",
										simpleDateFormat.format(new Date()));
						SharedPreferencesUtil.putInt(
								"isNewInviteCount", 0);
						Intent intent = new Intent(BroadAction.BROADACTION_UPDATA_BIAODIAN);
						sendBroadcast(intent);
						yyOne = new YYOneFrame();
						getFragmentManager().beginTransaction()
								.add(R.id.frameLayout, yyOne).commit();
						// A freshly added fragment is already visible, so the show transaction
						// below is skipped.
						return;
					}
					getFragmentManager().beginTransaction().show(yyOne)
							.commit();
					break;
				case 2:

					if (yyTwo == null) {
						yyTwo = new YYTwoFrame();
						getFragmentManager().beginTransaction()
								.add(R.id.frameLayout, yyTwo).commit();
						return;
					}
					getFragmentManager().beginTransaction().show(yyTwo)
							.commit();
					break;
				case 3:

					if (yyThree == null) {
						yyThree = new YYThreeFrame();
						getFragmentManager().beginTransaction()
								.add(R.id.frameLayout, yyThree).commit();
						return;
					}
					getFragmentManager().beginTransaction().show(yyThree)
							.commit();
					break;

				default:
					break;
				}
			}
		});
		// Only "1", "2" or "3" selects a tab here; any other code leaves every tab unselected.
		if (bundle.getString(BundleName._BUNDLE_NAME_YY_CODE).equals("1")) {
			onClick(textView1);
		} else if (bundle.getString(BundleName._BUNDLE_NAME_YY_CODE).equals("2")) {
			onClick(textView2);
		} else if (bundle.getString(BundleName._BUNDLE_NAME_YY_CODE).equals("3")) {
			onClick(textView3);
		}

	}

	/**
	 * Each fragment gets its own hide transaction, and fragments never created are skipped.
	 */
	private void set() {
		if (yyOne != null) {
			getFragmentManager().beginTransaction().hide(yyOne).commit();
		}
		if (yyTwo != null) {
			getFragmentManager().beginTransaction().hide(yyTwo).commit();
		}
		if (yyThree != null) {
			getFragmentManager().beginTransaction().hide(yyThree).commit();
		}
	}
}
