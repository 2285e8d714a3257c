/*
 * Hosts three fragments in one container and switches between them through the tab callback
 * registered with BaseYYActivity. Each selection first hides every fragment already created, then
 * adds the chosen one on first use or shows the existing instance. Each fragment is therefore
 * built once and keeps its state. The tab opened first comes from a code string in the intent
 * extras.
 */
package cn.edu.brarador.activity;

import android.os.Bundle;

import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.frame.FocusOneFrame;
import cn.edu.brarador.frame.FocusQuestionFrame;
import cn.edu.brarador.frame.FocusTwoFrame;
import cn.edu.brarador.xw.R;

public class FocusActivity extends BaseYYActivity {

	private FocusOneFrame yyOne;
	private FocusTwoFrame followersFrame;
	private FocusQuestionFrame yyThree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_top_selelet_activity);
		initUi();
	}
	private Bundle bundle;
	@Override
	public void initUi() {
		super.initUi();
		bundle = getIntent().getExtras();
		title.setText("关　注");
		textView1.setText("我关注的人");
		textView2.setText("关注我的人");
		textView3.setText("关注的问题");
		// The callback's code is the tab number, 1 to 3; any other value only hides all fragments.
		setSelelctCallBack(new BaseYYActivity.SelelctCallBack() {
			@Override
			public void callBack(int code) {
				set();
				switch (code) {
				case 1:
					if (yyOne == null) {
						yyOne = new FocusOneFrame();
						getFragmentManager().beginTransaction()
								.add(R.id.frameLayout, yyOne).commit();
					} else {
						getFragmentManager().beginTransaction().show(yyOne)
								.commit();
					}
					break;
				case 2:
					if (followersFrame == null) {
						followersFrame = new FocusTwoFrame();
						getFragmentManager()
								.beginTransaction()
								.add(R.id.frameLayout, followersFrame).commit();
					} else {
						getFragmentManager().beginTransaction()
								.show(followersFrame).commit();
					}
					break;
				case 3:
					if (yyThree == null) {
						yyThree = new FocusQuestionFrame();
						getFragmentManager().beginTransaction()
								.add(R.id.frameLayout, yyThree).commit();
					} else {
						getFragmentManager().beginTransaction().show(yyThree)
								.commit();
					}
					break;
				}
			}
		});
		// Codes "1" to "3" select the matching tab view through onClick; any other value leaves no
		// tab chosen by this method. The bundle and this extra must both be present.
		if(bundle.getString(BundleName._BUNDLE_NAME_YY_CODE).equals("1")){
			onClick(textView1);
		}else if(bundle.getString(BundleName._BUNDLE_NAME_YY_CODE).equals("2")){
			onClick(textView2);
		}else if(bundle.getString(BundleName._BUNDLE_NAME_YY_CODE).equals("3")){
			onClick(textView3);
		}
	}

	/**
	 * Each fragment that exists is hidden in its own transaction; fragments never created are
	 * skipped.
	 */
	private void set() {
		if (yyOne != null) {
			getFragmentManager().beginTransaction().hide(yyOne).commit();
		}
		if (followersFrame != null) {
			getFragmentManager().beginTransaction().hide(followersFrame)
					.commit();
		}
		if (yyThree != null) {
			getFragmentManager().beginTransaction().hide(yyThree).commit();
		}
	}
}
