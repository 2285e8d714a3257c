/*
 * Follows one question through both kinds of user: a newly registered plain user asks it, and
 * trying to answer it gives a toast and opens ApplyGWActivity. After logging in as 13900000001,
 * the same question shows no answers, an answer is refused while empty, and once posted the count
 * reads one and the answer is listed.
 */
package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Answering a question, which only a counselor may do. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AnswerActivityTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void aCounselorsAnswerIsListedAndAPlainUserIsSentToApply() throws Exception {
		Activity main = AppHost.start();
		AppHost.register(main);
		String title = "新店怎么定价" + AppHost.newPhone() + "？";
		AppHost.ask(main, title);
		Activity mine = AppHost.question(main, title);
		// A plain user pressing answer gets this message and is then taken to ApplyGWActivity.
		assertEquals("你还不是行家，请进行申请", AppHost.toast(() -> mine.findViewById(R.id.textView6).performClick()));
		assertEquals(ApplyGWActivity.class, AppHost.next(mine).getClass());
		mine.finish();

		AppHost.logOut(main);
		AppHost.logIn(main, "13900000001");
		Activity question = AppHost.question(main, title);
		// The count must start at 0 so that "共1个回答" afterwards shows this answer was added.
		AppHost.see(question, "共0个回答");
		question.findViewById(R.id.textView6).performClick();
		Activity answer = AppHost.next(question);
		// A picture the gallery no longer holds gives no file, so there is nothing to crop or attach.
		answer.findViewById(R.id.imageView2).performClick();
		AppHost.gallery(answer, AppHost.pictureGoneFromTheGallery());
		// An empty answer is refused before anything is sent.
		assertEquals("请输入回答内容", AppHost.toast(() -> answer.findViewById(R.id.finsh).performClick()));
		AppHost.type(answer, R.id.editText1, "先算清成本，再看同街区的价格。");
		answer.findViewById(R.id.finsh).performClick();
		assertTrue(AppHost.idleUntil(answer::isFinishing, 10000));
		AppHost.see(question, "共1个回答");
		AppHost.row(question, "先算清成本，再看同街区的价格。");
	}
}
