/*
 * Covers the follow lists reached from the me tab's header: followed questions, people followed
 * and followers. Each test starts and registers through AppHost, then makes its follows on
 * question or expert screens before open reaches a list, which relies on the main field set at the
 * start of the test. Lists load asynchronously, so removals, labels and page sizes are checked
 * with idleUntil polls bounded at ten seconds.
 */
package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What I follow: questions, people I follow and who follow me. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FocusActivityTest {
	/**
	 * Set by each test before open is called, because open dereferences it.
	 */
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
			// re1 toggles the follow on a question screen. The 已关注 label confirms the follow
			// before the screen is finished and the next title is opened.
			question.findViewById(R.id.re1).performClick();
			AppHost.see(question, "已关注");
			question.finish();
		}
		// The header item's text carries its count on a second line, so tapping 关注的问题\n2 also
		// asserts that both follows were counted.
		Activity followed = open("关注的问题\n2");
		AppHost.see(followed, "新品牌怎样找到第一批用户？");
		AppHost.see(followed, "销售团队的绩效怎么考核？");
		AppHost.tap(followed, "新品牌怎样找到第一批用户？");
		Activity question = AppHost.next(followed);
		AppHost.see(question, "已关注");
		question.findViewById(R.id.re1).performClick();
		// Unfollowing from the opened question must drop its row from the list screen still behind
		// it, without that list being reopened.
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
		// Logging in as the seeded account that was followed checks the other side. Its followers
		// list shows the new user's default name, built from substring(7) of the 11-digit phone,
		// which is its last four digits.
		AppHost.logIn(main, "13900000003");
		AppHost.row(open("关注我的人"), "响问用户" + phone.substring(7));
	}

	@Test
	public void followedQuestionsPageOnAfterAFailedLoadAndAfterAnUnfollow() throws Exception {
		main = AppHost.start();
		String phone = AppHost.register(main);
		List<String> titles = new ArrayList<>();
		// Eleven follows exceed a first page of ten, so the list needs a second page. Each title
		// embeds the phone so it is unique to this run.
		for (int i = 1; i <= 11; i++) {
			titles.add("第" + i + "个关注" + phone + "？");
			AppHost.ask(main, titles.get(i - 1));
			Activity question = AppHost.question(main, titles.get(i - 1));
			question.findViewById(R.id.re1).performClick();
			AppHost.see(question, "已关注");
			question.finish();
		}
		Activity followed = open("关注的问题");
		ListView list = followed.findViewById(R.id.list);
		assertTrue(AppHost.idleUntil(() -> list.getCount() == 10, 10000));
		// nextPageAfterAFailure returns the row count once the next page loads after a failed
		// attempt. A value of exactly 11 means the failure neither lost nor repeated a row.
		assertEquals(11, AppHost.nextPageAfterAFailure(followed.findViewById(R.id.bgafl), list));
		followed.finish();

		// Unfollowing one before the next page leaves none of the others out.
		Activity again = open("关注的问题");
		ListView first = again.findViewById(R.id.list);
		assertTrue(AppHost.idleUntil(() -> first.getCount() == 10, 10000));
		// Takes the first of this run's titles that the page shows. get() fails the test if none
		// is shown.
		String shown = titles.stream().filter(AppHost.texts(again)::contains).findFirst().get();
		AppHost.tap(again, shown);
		Activity question = AppHost.next(again);
		AppHost.see(question, "已关注");
		question.findViewById(R.id.re1).performClick();
		assertTrue(AppHost.idleUntil(() -> AppHost.text(question, R.id.textView5).equals("关注"), 10000));
		question.finish();
		// Ten rows still show after one of the eleven is unfollowed, so a row from beyond the
		// first page filled the gap, and the unfollowed title must be gone.
		assertTrue(AppHost.idleUntil(() -> first.getCount() == 10, 10000));
		assertFalse(AppHost.texts(again).contains(shown));
	}

	@Test
	public void aFollowReachesListsThatFailedToLoad() throws Exception {
		main = AppHost.start();
		AppHost.register(main);
		Activity focus;
		// The server stays down only until try-with-resources closes it, so the list load and the
		// retry tap on textView1 both fail. A condition that is never true makes idleUntil simply
		// idle for the full second, which lets each failure land.
		try (AutoCloseable down = AppHost.serverDown()) {
			focus = open("关注的问题");
			AppHost.idleUntil(() -> false, 1000);
			focus.findViewById(R.id.textView1).performClick();
			AppHost.idleUntil(() -> false, 1000);
		}
		Activity question = AppHost.question(main, "销售团队的绩效怎么考核？");
		question.findViewById(R.id.re1).performClick();
		AppHost.see(question, "已关注");
		main.findViewById(R.id.re_three).performClick();
		TextView label = AppHost.row(main, "张伟　某科技公司 销售副总裁").findViewById(R.id.textView3);
		AppHost.row(main, "张伟　某科技公司 销售副总裁").findViewById(R.id.re1).performClick();
		// The expert row's label is polled because the follow completes asynchronously. The list
		// screen that failed earlier must still be open afterwards.
		assertTrue(AppHost.idleUntil(() -> label.getText().toString().equals("已关注"), 10000));
		assertFalse(focus.isFinishing());
	}

	/** Opens a count of the me tab's header. */
	private Activity open(String count) throws Exception {
		// re_five selects the me tab. The text passed to open names the header item, with its
		// count when the test means to check it.
		main.findViewById(R.id.re_five).performClick();
		AppHost.tap(main, count);
		return AppHost.next(main);
	}
}
