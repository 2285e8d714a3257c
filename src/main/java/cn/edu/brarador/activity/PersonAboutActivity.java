/*
 * Shows one list of questions tied to a person, chosen by the launch intent's extras. The extras
 * pick a fragment type and a title prefixed with the person's name, and the fragment is added into
 * the layout's frame container. The extras are kept so getId can later return the person's id.
 */
package cn.edu.brarador.activity;

import android.os.Bundle;

import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.frame.FCTWQuestionFrame;
import cn.edu.brarador.frame.HDQuestionFrame;
import cn.edu.brarador.frame.SDTWQuestionFrame;
import cn.edu.brarador.xw.R;

public class PersonAboutActivity extends BaseActivity {
	private Bundle bundle;
	private FCTWQuestionFrame fcTwqFrame;
	private SDTWQuestionFrame twqFrame;
	private HDQuestionFrame hdqFrame;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personabout);
		initUi();
	}

	/**
	 * Reads the bundle stored by initUi, so it works only after onCreate has run.
	 */
	public String getId() {
		return bundle.getString(BundleName._BUNDLE_ID_PERSON_ABOUT);
	}

	private void initUi() {
		bundle=getIntent().getExtras();
		String name=bundle.getString(BundleName._BUNDLE_GW_NAME);
		// A missing mode and mode "1" both open the answers list, "2" opens received questions and
		// "3" sent questions; any other value adds no fragment and leaves the frame empty.
		if(bundle.getString(BundleName._BUNDLE_HOME_TW_OR_JD)==null){
			title.setText(name + "参与的回答");
			hdqFrame=new HDQuestionFrame();
			getFragmentManager().beginTransaction().add(R.id.frameLayout, hdqFrame).commit();
		}else if(bundle.getString(BundleName._BUNDLE_HOME_TW_OR_JD).equals("1")){
			title.setText(name + "参与的回答");
			hdqFrame=new HDQuestionFrame();
			getFragmentManager().beginTransaction().add(R.id.frameLayout, hdqFrame).commit();
		}else if(bundle.getString(BundleName._BUNDLE_HOME_TW_OR_JD).equals("2")){
			title.setText(name + "收到的提问");
			twqFrame = new SDTWQuestionFrame();
			getFragmentManager().beginTransaction().add(R.id.frameLayout, twqFrame).commit();
		}else if(bundle.getString(BundleName._BUNDLE_HOME_TW_OR_JD).equals("3")){
			title.setText(name + "发出的提问");
			fcTwqFrame = new FCTWQuestionFrame();
			getFragmentManager().beginTransaction().add(R.id.frameLayout, fcTwqFrame).commit();
		}
		

	}

}
