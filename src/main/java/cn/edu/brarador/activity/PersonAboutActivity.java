package cn.edu.brarador.activity;

import android.os.Bundle;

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

	public String getId() {
		return bundle.getString("cn.edu.brarador.ed.person.about");
	}

	private void initUi() {
		bundle=getIntent().getExtras();
		String name=bundle.getString("cn.edu.brarador.edu.ggw.name");
		if(bundle.getString("cn.edu.brarador.home.bundle.tw.or.jd")==null){
			title.setText(name + "参与的回答");
			hdqFrame=new HDQuestionFrame();
			getFragmentManager().beginTransaction().add(R.id.frameLayout, hdqFrame).commit();
		}else if(bundle.getString("cn.edu.brarador.home.bundle.tw.or.jd").equals("1")){
			title.setText(name + "参与的回答");
			hdqFrame=new HDQuestionFrame();
			getFragmentManager().beginTransaction().add(R.id.frameLayout, hdqFrame).commit();
		}else if(bundle.getString("cn.edu.brarador.home.bundle.tw.or.jd").equals("2")){
			title.setText(name + "收到的提问");
			twqFrame = new SDTWQuestionFrame();
			getFragmentManager().beginTransaction().add(R.id.frameLayout, twqFrame).commit();
		}else if(bundle.getString("cn.edu.brarador.home.bundle.tw.or.jd").equals("3")){
			title.setText(name + "发出的提问");
			fcTwqFrame = new FCTWQuestionFrame();
			getFragmentManager().beginTransaction().add(R.id.frameLayout, fcTwqFrame).commit();
		}
		

	}

}
