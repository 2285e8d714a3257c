/*
 * Opens a video from the first card of the home tab and checks its detail, that playing loads a
 * page in a WebView and raises the play count, and how comments are posted, paged and liked. The
 * main field holds the launched MainActivity across a test's helpers: homeVideoOfANewUser sets it
 * after registering, and homeVideo starts the app only while it is still null. A test using both
 * helpers therefore keeps one main screen and the registered user.
 */
package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Videos: the detail, playing, comments, liking a comment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoActivityTest {
	/**
	 * Null until a helper starts the app; JUnit makes a new test instance for each test, so it
	 * does not carry over between tests.
	 */
	private Activity main;

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void aHomeVideoCardOpensItsDetail() throws Exception {
		Activity video = homeVideo();
		AppHost.see(video, "视频详情", "增长的三个阶段", "播放", "王明", "响问咨询 增长总监", "从获客、激活到留存。");
	}

	@Test
	public void playingCountsAPlay() throws Exception {
		Activity video = homeVideo();
		TextView plays = video.findViewById(R.id.textViewV2);
		// The count reads as a number followed by the play suffix; stripping the suffix leaves the
		// number, so a count of 7 before the tap must read 8 with the suffix afterwards.
		int before = Integer.parseInt(plays.getText().toString().replace("播放", ""));
		video.findViewById(R.id.reV).performClick();
		Activity play = AppHost.next(video);
		AppHost.see(play, "播放视频");
		assertEquals("http://app.server.example/app/video/v1.html", shadowOf((WebView) play.findViewById(R.id.webView)).getLastLoadedUrl());
		AppHost.see(video, (before + 1) + "播放");
	}

	@Test
	public void commentsArePostedUnderTheirVideoOnly() throws Exception {
		Activity video = homeVideoOfANewUser();
		assertEquals("评论类容不可以为空", AppHost.comment(video, ""));
		String said = "讲得清楚" + AppHost.newPhone();
		assertEquals("评论成功", AppHost.comment(video, said));
		assertEquals("评论成功", AppHost.comment(video, said + "，再来一期"));
		AppHost.row(video, said + "，再来一期");
		AppHost.see(video, "条评论");

		// Back on the main screen, the second card opens a different video, whose texts must not
		// include the comment posted above.
		AppHost.shownTab(main).findViewById(R.id.imageView7).performClick();
		Activity other = AppHost.next(main);
		AppHost.see(other, "品牌冷启动", "条评论");
		assertFalse(AppHost.texts(other).contains(said));
	}

	@Test
	public void aNewCommentShowsTheFirstPageAgain() throws Exception {
		Activity video = homeVideoOfANewUser();
		String said = "第" + AppHost.newPhone() + "号的第";
		// Eleven comments overflow the first page, so the first one is only found on the second
		// page.
		for (int i = 1; i <= 11; i++)
			assertEquals("评论成功", AppHost.comment(video, said + i + "条"));
		// The first comment is on the second page.
		AppHost.row(video, said + "1条");
		// A twelfth comment must bring the list back to its first page, where the newest comment
		// is then looked up.
		assertEquals("评论成功", AppHost.comment(video, said + "12条"));
		AppHost.row(video, said + "12条");
	}

	@Test
	public void aCommentIsLikedAndUnliked() throws Exception {
		Activity video = homeVideoOfANewUser();
		String said = "收藏了" + AppHost.newPhone();
		assertEquals("评论成功", AppHost.comment(video, said));
		AppHost.likeAndUnlike(video, said);
	}

	private Activity homeVideoOfANewUser() throws Exception {
		main = AppHost.start();
		AppHost.register(main);
		// Taps re_one before the card is looked up, since homeVideo searches the shown tab for the
		// home tab's card.
		main.findViewById(R.id.re_one).performClick();
		return homeVideo();
	}

	/** Taps the first video card of the home tab; its detail once loaded. */
	private Activity homeVideo() throws Exception {
		// Keeps a main screen a caller already set up, so a registered user stays logged in for
		// the detail.
		if (main == null) {
			main = AppHost.start();
		}
		AppHost.see(main, "增长的三个阶段");
		AppHost.shownTab(main).findViewById(R.id.imageView6).performClick();
		Activity video = AppHost.next(main);
		AppHost.see(video, "增长的三个阶段", "播放");
		return video;
	}
}
