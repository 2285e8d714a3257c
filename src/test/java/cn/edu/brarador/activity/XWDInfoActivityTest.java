/*
 * Tests a question's detail screen, opened through AppHost.question from the main screen: its
 * content and answers, following it, paging its answers and deleting one's own question. Questions
 * made during a test carry AppHost.newPhone() in their title and are found by that title. The
 * follow test opens two detail screens at once to check that following one leaves the other's
 * label and counts unchanged.
 */
package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A question's detail and following it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class XWDInfoActivityTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void followingAQuestionLeavesAnotherOpenQuestionAlone() throws Exception {
		Activity main = AppHost.start();
		AppHost.logIn(main, "13900000004");
		Activity other = AppHost.question(main, "天使轮估值怎么定？");
		Activity question = AppHost.question(main, "新品牌怎样找到第一批用户？");
		// The other screen's label and counts are captured before the follow tap, so they can be
		// compared after it.
		String otherLabel = AppHost.text(other, R.id.textView5), otherCounts = AppHost.text(other, R.id.textView4);
		String label = AppHost.text(question, R.id.textView5);

		question.findViewById(R.id.re1).performClick();
		// The tapped question's follow label must change within 10000, while the other screen
		// keeps exactly what was captured.
		assertTrue(AppHost.idleUntil(() -> !AppHost.text(question, R.id.textView5).equals(label), 10000));
		assertEquals(otherLabel, AppHost.text(other, R.id.textView5));
		assertEquals(otherCounts, AppHost.text(other, R.id.textView4));
	}

	@Test
	public void aTapOnFollowBeforeTheQuestionHasLoadedDoesNothing() throws Exception {
		Activity main = AppHost.start();
		AppHost.register(main);
		String title = "先做线上还是线下" + AppHost.newPhone() + "？";
		AppHost.ask(main, title);
		AppHost.see(main, title);
		// With the server down while the detail opens, the tap on re1 comes before any question
		// data has arrived; the screen must stay open.
		try (AutoCloseable down = AppHost.serverDown()) {
			AppHost.tap(main, title);
			Activity question = AppHost.next(main);
			// A condition that is never true makes idleUntil simply let pending work run for 1000.
			AppHost.idleUntil(() -> false, 1000);
			question.findViewById(R.id.re1).performClick();
			assertFalse(question.isFinishing());
		}
	}

	@Test
	public void answersPageOnAfterAFailedLoadAndANewAnswerShowsTheFirstPage() throws Exception {
		Activity main = AppHost.start();
		AppHost.register(main);
		String title = "门店要不要做外卖" + AppHost.newPhone() + "？";
		AppHost.ask(main, title);
		AppHost.logOut(main);
		// Another account then gives the eleven answers to the new question.
		AppHost.logIn(main, "13900000001");
		Activity answered = AppHost.question(main, title);
		for (int i = 1; i <= 11; i++)
			AppHost.answerOn(answered, "第" + i + "个回答");
		answered.finish();
		Activity question = AppHost.question(main, title);
		AppHost.see(question, "共11个回答");
		ListView list = question.findViewById(R.id.list);
		int header = list.getHeaderViewsCount();
		// Eleven answers fill one page of 10 rows after the list's header views, so the count must
		// reach header + 10.
		assertTrue(AppHost.idleUntil(() -> list.getCount() == header + 10, 10000));
		// The eleventh answer must still arrive as the next page after a failed load, giving
		// header + 11 rows.
		assertEquals(header + 11, AppHost.nextPageAfterAFailure(question.findViewById(R.id.bgafl), list));

		// An answer given meanwhile shows the first page again.
		AppHost.answerOn(AppHost.question(main, title), "第12个回答");
		AppHost.see(question, "共12个回答");
		assertTrue(AppHost.idleUntil(() -> list.getCount() == header + 10, 10000));
	}

	@Test
	public void theDetailShowsTheQuestionAndItsAnswers() throws Exception {
		Activity main = AppHost.start();
		Activity question = AppHost.question(main, "新品牌怎样找到第一批用户？");
		AppHost.see(question, "共2个回答", "新品牌怎样找到第一批用户？", "来自：陈晨", "产品做好了，\n不知道从哪里开始推广。");
		AppHost.see(question, "品牌", "冷启动", "0人关注  2人回答");
		AppHost.row(question, "先找准一个渠道，做深做透。");
		AppHost.row(question, "从身边的种子用户开始");
	}

	@Test
	public void myQuestionIsDeletedAfterConfirming() throws Exception {
		Activity main = AppHost.start();
		AppHost.register(main);
		String title = "要不要做短视频" + AppHost.newPhone() + "？";
		AppHost.ask(main, title);
		Activity question = AppHost.question(main, title);
		question.findViewById(R.id.delete).performClick();
		// Deleting asks in a dialog; confirming shows the success toast, closes the detail, and
		// the title must leave the main screen within 10000.
		View sure = AppHost.dialog("您确定删除该提问吗？");
		assertEquals("删除成功", AppHost.toast(() -> AppHost.tap(sure, "确定")));
		assertTrue(question.isFinishing());
		assertTrue(AppHost.idleUntil(() -> !AppHost.texts(main).contains(title), 10000));
	}
}
