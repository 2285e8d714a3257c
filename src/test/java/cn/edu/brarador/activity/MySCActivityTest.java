/*
 * Follows one answer through collecting and uncollecting. A new user collects it, finds it in the
 * me tab's collection with a count of 1, and uncollects it from an answer opened from that list.
 * Both the list and the header count must update without being reopened.
 */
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

/** My collected answers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MySCActivityTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void aCollectedAnswerIsListedUntilUncollected() throws Exception {
		Activity main = AppHost.start();
		AppHost.register(main);
		Activity answer = AppHost.answer(main, "从身边的种子用户开始");
		answer.findViewById(R.id.reOne).performClick();
		AppHost.see(answer, "收藏 ");
		// Finishing the answer returns to the main screen before its me tab is opened.
		answer.finish();
		main.findViewById(R.id.re_five).performClick();
		AppHost.see(main, "我的收藏", "1");
		AppHost.tap(main, "我的收藏");

		Activity collected = AppHost.next(main);
		AppHost.see(collected, "新品牌怎样找到第一批用户？", "李华", "从身边的种子用户开始，\n把口碑做起来。", "赞", "评");
		AppHost.tap(collected, "从身边的种子用户开始");
		Activity again = AppHost.next(collected);
		AppHost.see(again, "收藏 ");
		again.findViewById(R.id.reOne).performClick();
		// Polled because the removal reaches the list behind the answer asynchronously. The header
		// count must then read 0.
		assertTrue(AppHost.idleUntil(() -> !AppHost.texts(collected).contains("从身边的种子用户开始"), 10000));
		AppHost.see(main, "我的收藏", "0");
	}
}
