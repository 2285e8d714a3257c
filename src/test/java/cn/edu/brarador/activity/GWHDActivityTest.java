/*
 * Checks the answer detail screen opened from the main screen. answerOfANewUser registers a fresh
 * account before opening a seeded answer, so likes, collections and invites start from that user's
 * own state, and EvaluationListActivityTest reuses it. Toggle checks pass the control id, the
 * count label id and the label's prefix to AppHost.toggles.
 */
package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An answer's detail: what it shows, liking it, collecting it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GWHDActivityTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void theDetailShowsTheQuestionTheCounselorAndTheAnswer() throws Exception {
		Activity main = AppHost.start();
		Activity answer = AppHost.answer(main, "先看同类公司的估值");
		AppHost.see(answer, "天使轮估值怎么定？", "王明", "响问咨询增长总监", "增长 运营", "先看同类公司的估值，\n再结合团队和数据来谈。");
	}

	@Test
	public void aLikeCountsAndIsUndone() throws Exception {
		// reTwo is the like control, and textView12 shows its label, which starts with 赞 and a
		// space.
		AppHost.toggles(answerOfANewUser(), R.id.reTwo, R.id.textView12, "赞 ");
	}

	@Test
	public void aCollectionCountsAndIsUndone() throws Exception {
		AppHost.toggles(answerOfANewUser(), R.id.reOne, R.id.textView11, "收藏 ");
	}

	@Test
	public void aMeetingBookedFromTheAnswerCountsAsAnInvite() throws Exception {
		Activity answer = answerOfANewUser();
		String said = AppHost.text(answer, R.id.textView10);
		// Extracts the number between · and 邀约 from textView7. For example, 2关注·5邀约 gives 5, and
		// booking must raise it to 6.
		int invites = Integer.parseInt(AppHost.text(answer, R.id.textView7).replaceAll(".*·(\\d+)邀约", "$1"));
		answer.findViewById(R.id.textView14).performClick();
		AppHost.meet(AppHost.next(answer));
		AppHost.see(answer, "关注·" + (invites + 1) + "邀约");
		// Booking a meeting must leave the answer text in textView10 as it was.
		assertEquals(said, AppHost.text(answer, R.id.textView10));
	}

	static Activity answerOfANewUser() throws Exception {
		Activity main = AppHost.start();
		AppHost.register(main);
		return AppHost.answer(main, "从身边的种子用户开始");
	}
}
