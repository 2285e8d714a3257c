package cn.edu.brarador.activity;

import android.app.Activity;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A person's lists: D6 answers, D7 questions asked, D8 questions received. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonAboutActivityTest {
	private Activity main;

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void aCounselorsAnswersAreListed() throws Exception {
		start();
		Activity answers = list(AppHost.counselor(main, "王明"), R.id.one);
		AppHost.see(answers, "王明参与的回答");
		AppHost.row(answers, "先看同类公司的估值");
	}

	@Test
	public void myQuestionsAreListed() throws Exception {
		start();
		String phone = AppHost.register(main);
		String title = "门店选址看什么" + phone + "？";
		AppHost.ask(main, title);
		main.findViewById(R.id.re_five).performClick();
		AppHost.tap(main, "我的提问");
		Activity asked = AppHost.next(main);
		AppHost.see(asked, "响问用户" + phone.substring(7) + "发出的提问");
		AppHost.row(asked, title);
	}

	@Test
	public void aPaidQuestionIsAmongTheCounselorsReceived() throws Exception {
		start();
		String title = "第一份期权怎么给" + AppHost.register(main) + "？";
		Activity profile = AppHost.counselor(main, "张伟");
		AppHost.payWithAlipay(AppHost.askCounselor(profile, title));
		Activity received = list(profile, R.id.three);
		AppHost.see(received, "张伟收到的提问");
		AppHost.row(received, title);
	}

	private void start() throws Exception {
		main = AppHost.start();
	}

	private static Activity list(Activity profile, int which) throws Exception {
		profile.findViewById(which).performClick();
		return AppHost.next(profile);
	}
}
