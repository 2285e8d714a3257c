package cn.edu.brarador.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What I follow: C7 questions, D3 people I follow and who follow me. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FocusActivityTest {
	private Activity main;

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void followedQuestionsAreListedUntilUnfollowed() throws Exception {
		main = AppHost.start();
		AppHost.register(main);
		for (String title : new String[] { "新品牌怎样找到第一批用户？", "销售团队的绩效怎么考核？" }) {
			Activity question = AppHost.question(main, title);
			question.findViewById(R.id.re1).performClick();
			AppHost.see(question, "已关注");
			question.finish();
		}
		Activity followed = open("关注的问题\n2");
		AppHost.see(followed, "新品牌怎样找到第一批用户？");
		AppHost.see(followed, "销售团队的绩效怎么考核？");
		AppHost.tap(followed, "新品牌怎样找到第一批用户？");
		Activity question = AppHost.next(followed);
		AppHost.see(question, "已关注");
		question.findViewById(R.id.re1).performClick();
		assertTrue(AppHost.idleUntil(() -> !AppHost.texts(followed).contains("新品牌怎样找到第一批用户？"), 10000));
		AppHost.see(followed, "销售团队的绩效怎么考核？");
	}

	@Test
	public void aFollowShowsOnBothSides() throws Exception {
		main = AppHost.start();
		String phone = AppHost.register(main);
		main.findViewById(R.id.re_three).performClick();
		AppHost.row(main, "张伟　某科技公司 销售副总裁").findViewById(R.id.re1).performClick();
		AppHost.see(open("我关注的人\n1"), "已关注", "张伟　某科技公司 销售副总裁");

		AppHost.logOut(main);
		AppHost.logIn(main, "13900000003");
		AppHost.row(open("关注我的人"), "响问用户" + phone.substring(7));
	}

	/** Opens a count of the me tab's header. */
	private Activity open(String count) throws Exception {
		main.findViewById(R.id.re_five).performClick();
		AppHost.tap(main, count);
		return AppHost.next(main);
	}
}
