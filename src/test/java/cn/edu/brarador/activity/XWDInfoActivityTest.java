package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C3 and C6: a question's detail and following it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class XWDInfoActivityTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void followingAQuestionLeavesAnotherOpenQuestionAlone() throws Exception {
		AppHost.backend();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.logIn(main, "13900000004");
		main.findViewById(R.id.re_two).performClick();
		Activity other = open(main, "天使轮估值怎么定？");
		Activity question = open(main, "新品牌怎样找到第一批用户？");
		String otherLabel = text(other, R.id.textView5), otherCounts = text(other, R.id.textView4);
		String label = text(question, R.id.textView5);

		question.findViewById(R.id.re1).performClick();
		assertTrue(AppHost.idleUntil(() -> !text(question, R.id.textView5).equals(label), 10000));
		assertEquals(otherLabel, text(other, R.id.textView5));
		assertEquals(otherCounts, text(other, R.id.textView4));
	}

	/** Taps a question's title in the Q&A tab; its detail, once loaded. */
	private static Activity open(Activity main, String title) throws Exception {
		AppHost.tap(main, title);
		Activity question = AppHost.next(main);
		AppHost.see(question, title, "人关注");
		return question;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
