/*
 * Covers a person's lists: a counselor's answers, the questions a user asked, and those a
 * counselor received. Tests open them from a profile through list or from the me tab, and they
 * share the main field that start sets. The paging test makes eleven of each kind so every list
 * needs a second page, which nextPage loads after one failed attempt.
 */
package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A person's lists: answers, questions asked, questions received. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonAboutActivityTest {
	/**
	 * Set by start at the top of each test. The me tab taps and AppHost calls use it as the
	 * running main screen.
	 */
	private Activity main;

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void aCounselorsAnswersAreListed() throws Exception {
		start();
		// R.id.one on a profile opens that person's answers, and R.id.three, used below, opens the
		// questions received.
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
		// register returns the new phone number, which is embedded so the title is unique to this
		// run.
		String title = "第一份期权怎么给" + AppHost.register(main) + "？";
		Activity profile = AppHost.counselor(main, "张伟");
		// The question is paid for through the Alipay step before it is looked for among those
		// received.
		AppHost.payWithAlipay(AppHost.askCounselor(profile, title));
		Activity received = list(profile, R.id.three);
		AppHost.see(received, "张伟收到的提问");
		AppHost.row(received, title);
	}

	@Test
	public void eachListPagesOnAfterAFailedLoad() throws Exception {
		start();
		String asker = AppHost.register(main);
		Activity profile = AppHost.counselor(main, "张伟");
		// Eleven paid questions exceed a first page of ten, so the asked list and the received
		// list each need a second page.
		for (int i = 1; i <= 11; i++)
			AppHost.payWithAlipay(AppHost.askCounselor(profile, "第" + i + "个付费问题" + asker + "？"));
		main.findViewById(R.id.re_five).performClick();
		AppHost.tap(main, "我的提问");
		Activity asked = AppHost.next(main);
		// The asked list belongs to a fresh user, so exactly eleven rows means paging added the
		// one missing row and repeated none.
		assertEquals(11, nextPage(asked));
		Activity received = list(profile, R.id.three);
		// Here only the first question's row is asserted after paging, not a total.
		nextPage(received);
		AppHost.row(received, "第1个付费问题" + asker + "？");

		AppHost.logOut(main);
		// This seeded account is the counselor asked above, so it can answer, and eleven answers
		// push its answers list past one page.
		AppHost.logIn(main, "13900000003");
		Activity question = AppHost.question(main, "第1个付费问题" + asker + "？");
		for (int i = 1; i <= 11; i++)
			AppHost.answerOn(question, "第" + i + "次回答" + asker);
		main.findViewById(R.id.re_five).performClick();
		AppHost.tap(main, "我的回答");
		Activity answers = AppHost.next(main);
		nextPage(answers);
		AppHost.row(answers, "第1次回答" + asker);
	}

	/** Once a list shows its first ten, the next page that failed once; the rows then. */
	private static int nextPage(Activity screen) throws Exception {
		ListView list = screen.findViewById(R.id.list);
		// Waits for a full first page of ten, then hands the bgafl layout and the list to
		// nextPageAfterAFailure and returns its row count.
		assertTrue(AppHost.idleUntil(() -> list.getCount() == 10, 10000));
		return AppHost.nextPageAfterAFailure(screen.findViewById(R.id.bgafl), list);
	}

	private void start() throws Exception {
		main = AppHost.start();
	}

	private static Activity list(Activity profile, int which) throws Exception {
		// which is the id of the profile control that opens the list, and the screen it opens is
		// returned.
		profile.findViewById(which).performClick();
		return AppHost.next(profile);
	}
}
