package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An answer's comments: C12 reading and posting them, C13 liking one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EvaluationListActivityTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void postedCommentsAreCountedAndListed() throws Exception {
		Activity comments = comments();
		int before = count(comments);
		assertEquals("请输入你的评论类容", AppHost.toast(() -> comments.findViewById(R.id.add).performClick()));
		for (String said : new String[] { "说得对", "学到了" }) {
			AppHost.type(comments, R.id.editText1, said);
			assertEquals("评论成功", AppHost.toast(() -> comments.findViewById(R.id.add).performClick()));
		}
		AppHost.see(comments, "共" + (before + 2) + "条评论");
		AppHost.row(comments, "说得对");
		AppHost.row(comments, "学到了");
	}

	@Test
	public void aCommentIsLikedAndUnliked() throws Exception {
		Activity comments = comments();
		String said = "很实用" + AppHost.newPhone();
		AppHost.type(comments, R.id.editText1, said);
		assertEquals("评论成功", AppHost.toast(() -> comments.findViewById(R.id.add).performClick()));
		AppHost.row(comments, said).findViewById(R.id.imageView2).performClick();
		assertTrue(AppHost.idleUntil(() -> like(comments, said) == R.drawable.zan_red, 10000));
		AppHost.row(comments, said).findViewById(R.id.imageView2).performClick();
		assertTrue(AppHost.idleUntil(() -> like(comments, said) == R.drawable.zan, 10000));
	}

	/** A new user opens the comments of an answer. */
	private static Activity comments() throws Exception {
		Activity answer = GWHDActivityTest.answerOfANewUser();
		answer.findViewById(R.id.reThree).performClick();
		Activity comments = AppHost.next(answer);
		AppHost.see(comments, "条评论");
		return comments;
	}

	private static int count(Activity comments) {
		String title = ((TextView) comments.findViewById(R.id.title)).getText().toString();
		return Integer.parseInt(title.replaceAll("\\D", ""));
	}

	/** The like icon of the comment's row. */
	private static int like(Activity comments, String said) {
		try {
			return shadowOf(((ImageView) AppHost.row(comments, said).findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
