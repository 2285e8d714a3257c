/*
 * Drives an answer's comment screen through AppHost. Each test registers a fresh user, opens a
 * seeded answer and taps into its comments, then posts and checks the responses. The header count
 * is read before posting, so the later check is relative to whatever the answer already held
 * rather than tied to seed data.
 */
package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An answer's comments: reading and posting them, liking one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EvaluationListActivityTest {

	@After
	public void processEnds() {
		// Runs after every test, passed or failed, so each test starts its own process from
		// AppHost.start or the guide.
		AppHost.endProcess();
	}

	@Test
	public void postedCommentsAreCountedAndListed() throws Exception {
		Activity comments = comments();
		// The total asserted later is this value plus two. For example, a header of 3 must read 5
		// after both posts.
		int before = count(comments);
		// An empty comment gets a prompt instead of the success text, and it must not add to the
		// count checked below.
		assertEquals("请输入你的评论类容", AppHost.comment(comments, ""));
		assertEquals("评论成功", AppHost.comment(comments, "说得对"));
		assertEquals("评论成功", AppHost.comment(comments, "学到了"));
		AppHost.see(comments, "共" + (before + 2) + "条评论");
		AppHost.row(comments, "说得对");
		AppHost.row(comments, "学到了");
	}

	@Test
	public void aCommentIsLikedAndUnliked() throws Exception {
		Activity comments = comments();
		// Appending a fresh phone number makes the text unique, so the like and unlike act on this
		// comment's row and not on an older one with the same words.
		String said = "很实用" + AppHost.newPhone();
		assertEquals("评论成功", AppHost.comment(comments, said));
		AppHost.likeAndUnlike(comments, said);
	}

	/** A new user opens the comments of an answer. */
	private static Activity comments() throws Exception {
		Activity answer = GWHDActivityTest.answerOfANewUser();
		// reThree is the answer screen's control that leads to its comments, and AppHost.next
		// returns the screen it started.
		answer.findViewById(R.id.reThree).performClick();
		Activity comments = AppHost.next(answer);
		AppHost.see(comments, "条评论");
		return comments;
	}

	private static int count(Activity comments) {
		String title = ((TextView) comments.findViewById(R.id.title)).getText().toString();
		// Keeps only the digits of the title and parses them. For example, 共12条评论 gives 12, and a
		// title with no digits makes parseInt throw NumberFormatException.
		return Integer.parseInt(title.replaceAll("\\D", ""));
	}
}
