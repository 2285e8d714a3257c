/*
 * Reaches screens from the home banner gallery once start has set up the main activity, optionally
 * with a newly registered user. banner selects and clicks the item at a position and returns the
 * activity it opened; advert is banner 0 checked for its title and its collect, like and comment
 * labels; comments opens that advert's comment list and waits for it to load. The main field
 * carries the main activity between these helpers, so every test calls start before any of them.
 */
package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home banners and adverts: banners, an advert, collecting, liking, comments, liking one,
 * a campaign's counselors. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdvertInfoActivityTest {
	/**
	 * Set by start and read by banner; null until start has run.
	 */
	private Activity main;

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void eachBannerTypeOpensItsScreen() throws Exception {
		start(false);
		// Banner positions 0 to 3 open these screens in this order; each opened screen is finished
		// before the next banner is clicked.
		Class<?>[] screens = { AdvertInfoActivity.class, AdvertHDActivity.class, XWDInfoActivity.class, LoginActivity.class };
		for (int i = 0; i < screens.length; i++) {
			Activity opened = banner(i);
			assertEquals(screens[i], opened.getClass());
			opened.finish();
		}
	}

	@Test
	public void anAdvertShowsItsPageAndCounts() throws Exception {
		start(false);
		Activity advert = advert();
		assertEquals("http://app.server.example/app/advert/ad1.html", shadowOf((WebView) advert.findViewById(R.id.web)).getLastLoadedUrl());
	}

	@Test
	public void aCollectionCountsAndIsUndone() throws Exception {
		start(true);
		AppHost.toggles(advert(), R.id.reOne, R.id.textView11, "收藏 ");
	}

	@Test
	public void aLikeCountsAndIsUndone() throws Exception {
		start(true);
		AppHost.toggles(advert(), R.id.reTwo, R.id.textView12, "赞 ");
	}

	@Test
	public void commentsArePostedAndCounted() throws Exception {
		start(true);
		Activity advert = advert();
		// The label reads like "评论 5"; substring(3) drops the three characters "评论 " before
		// parsing, giving 5.
		int before = Integer.parseInt(((TextView) advert.findViewById(R.id.textView13)).getText().toString().substring(3));
		Activity comments = comments(advert);
		// An empty comment is refused with a message, and the count below shows it was not
		// counted.
		assertEquals("请输入你的评论类容", AppHost.comment(comments, ""));
		String said = "活动不错" + AppHost.newPhone();
		assertEquals("评论成功", AppHost.comment(comments, said));
		assertEquals("评论成功", AppHost.comment(comments, said + "，已报名"));
		AppHost.row(comments, said + "，已报名");
		// Two comments were accepted, so a count of 5 before must now read "评论 7".
		AppHost.see(advert, "评论 " + (before + 2));
	}

	@Test
	public void commentsPageOnAfterAFailedLoad() throws Exception {
		start(true);
		Activity advert = advert();
		Activity comments = comments(advert);
		String said = "报名了" + AppHost.newPhone() + "第";
		// Eleven comments are posted, one more than the ten rows the reopened list is then
		// expected to show.
		for (int i = 1; i <= 11; i++)
			assertEquals("评论成功", AppHost.comment(comments, said + i + "条"));
		comments.finish();
		Activity again = comments(advert);
		ListView list = again.findViewById(R.id.list);
		// The reopened list must hold exactly ten rows before paging, so the first comment posted
		// is not yet among them.
		assertTrue(AppHost.idleUntil(() -> list.getCount() == 10, 10000));
		AppHost.nextPageAfterAFailure(again.findViewById(R.id.bgafl), list);
		// Finding the first comment proves the page after the failed load was fetched and
		// appended.
		AppHost.row(again, said + "1条");
	}

	@Test
	public void aCommentIsLikedAndUnliked() throws Exception {
		start(true);
		Activity comments = comments(advert());
		String said = "想参加" + AppHost.newPhone();
		assertEquals("评论成功", AppHost.comment(comments, said));
		AppHost.likeAndUnlike(comments, said);
	}

	@Test
	public void aCampaignListsItsCounselorsWhoCanBeFollowed() throws Exception {
		start(true);
		Activity campaign = banner(1);
		AppHost.see(campaign, "行家专场");
		AppHost.row(campaign, "李华");
		// The label view is kept and polled by the waits below, while the row is looked up again
		// for each click.
		TextView label = AppHost.row(campaign, "王明").findViewById(R.id.textView3);
		assertEquals("关注", label.getText().toString());
		// The first click on re1 turns "关注" into "已关注"; the second turns it back.
		AppHost.row(campaign, "王明").findViewById(R.id.re1).performClick();
		assertTrue(AppHost.idleUntil(() -> label.getText().toString().equals("已关注"), 10000));
		AppHost.row(campaign, "王明").findViewById(R.id.re1).performClick();
		assertTrue(AppHost.idleUntil(() -> label.getText().toString().equals("关注"), 10000));
	}

	/**
	 * With newUser a user is registered and re_one is tapped; either way the home screen must show
	 * "创业融资" before the banners are used.
	 */
	private void start(boolean newUser) throws Exception {
		main = AppHost.start();
		if (newUser) {
			AppHost.register(main);
			main.findViewById(R.id.re_one).performClick();
		}
		AppHost.see(main, "创业融资");
	}

	/** Taps the home banner at this place; the screen it opens. */
	private Activity banner(int at) throws Exception {
		AdapterView<?> banners = AppHost.shownTab(main).findViewById(R.id.myGallery);
		// Waits until the gallery holds at least one banner before choosing one.
		AppHost.idleUntil(() -> banners.getCount() > 0, 10000);
		banners.setSelection(at);
		// A short idle lets the selection settle so getSelectedView returns the view at that
		// position.
		AppHost.idleUntil(() -> false, 100);
		// The click passes the position as both position and id.
		banners.performItemClick(banners.getSelectedView(), at, at);
		return AppHost.next(main);
	}

	private Activity advert() throws Exception {
		Activity advert = banner(0);
		AppHost.see(advert, "响问上线", "收藏 ", "赞 ", "评论 ");
		return advert;
	}

	private static Activity comments(Activity advert) throws Exception {
		advert.findViewById(R.id.reThree).performClick();
		Activity comments = AppHost.next(advert);
		// The list shows once the comments have loaded.
		assertTrue(AppHost.idleUntil(() -> comments.findViewById(R.id.list).getVisibility() == View.VISIBLE, 10000));
		return comments;
	}
}
