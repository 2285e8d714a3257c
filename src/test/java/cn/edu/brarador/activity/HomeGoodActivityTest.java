/*
 * Checks that a topic card on the home tab, imageView4 of the shown tab, opens a screen titled
 * with that topic and listing its questions and answer counts.
 */
package cn.edu.brarador.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A featured topic of the home tab lists its questions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeGoodActivityTest {

	@Test
	public void aTopicCardOpensItsQuestionsTitledWithTheTopic() throws Exception {
		Activity main = AppHost.start();
		AppHost.see(main, "创业融资", "市场增长");
		AppHost.shownTab(main).findViewById(R.id.imageView4).performClick();
		Activity topic = AppHost.next(main);
		AppHost.see(topic, "市场增长", "新品牌怎样找到第一批用户？", "人回答");
		// A seeded question of another topic must be absent, so the screen filters by topic rather
		// than showing every question.
		assertTrue(!AppHost.texts(topic).contains("天使轮估值怎么定？"));
	}
}
