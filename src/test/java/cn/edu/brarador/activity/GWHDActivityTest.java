package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;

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

/** An answer's detail: C8 what it shows, C9 liking it, C10 collecting it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GWHDActivityTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void theDetailShowsTheQuestionTheCounselorAndTheAnswer() throws Exception {
		AppHost.backend();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity answer = AppHost.answer(main, "先看同类公司的估值");
		AppHost.see(answer, "天使轮估值怎么定？", "王明", "响问咨询增长总监", "增长 运营", "先看同类公司的估值，\n再结合团队和数据来谈。");
	}

	@Test
	public void aLikeAndACollectionCountAndAreUndone() throws Exception {
		Activity answer = answerOfANewUser();
		toggles(answer, R.id.reTwo, R.id.textView12, "赞 ");
		toggles(answer, R.id.reOne, R.id.textView11, "收藏 ");
	}

	static Activity answerOfANewUser() throws Exception {
		AppHost.backend();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.register(main);
		return AppHost.answer(main, "从身边的种子用户开始");
	}

	/** Taps a button twice: its count goes up by one, then back. */
	private static void toggles(Activity answer, int button, int count, String label) throws Exception {
		int before = Integer.parseInt(text(answer, count).substring(label.length()));
		answer.findViewById(button).performClick();
		AppHost.see(answer, label + (before + 1));
		answer.findViewById(button).performClick();
		AppHost.see(answer, label + before);
		assertEquals(label + before, text(answer, count));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
