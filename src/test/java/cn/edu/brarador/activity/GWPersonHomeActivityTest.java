/*
 * Checks a counselor's profile screen and following a counselor. One test reaches a profile
 * through an answer the new user collects. The other follows and unfollows from an experts-tab row
 * and from the profile, checking that the row's count and the profile's count move together.
 * followers parses the row's text so both counts are compared as numbers.
 */
package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A counselor's profile, following a counselor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GWPersonHomeActivityTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void aProfileOpenedFromMyCollectionShowsTheCounselorsCounts() throws Exception {
		Activity main = AppHost.start();
		AppHost.register(main);
		AppHost.answer(main, "先看同类公司的估值").findViewById(R.id.reOne).performClick();
		main.findViewById(R.id.re_five).performClick();
		AppHost.tap(main, "我的收藏");
		Activity collected = AppHost.next(main);
		AppHost.tap(collected, "王明");

		Activity profile = AppHost.next(collected);
		AppHost.see(profile, "王明", "响问咨询 增长总监");
		// A nonzero answer count shows the profile's counts were loaded. The summary line must be
		// built from the same three values, e.g. 12关注·3回答·0邀请.
		assertNotEquals("0", AppHost.text(profile, R.id.textView13));
		assertEquals(AppHost.text(profile, R.id.textView2) + "关注·" + AppHost.text(profile, R.id.textView13) + "回答·"
				+ AppHost.text(profile, R.id.textView10) + "邀请", AppHost.text(profile, R.id.textView7));
	}

	@Test
	public void followingACounselorShowsOnTheRowAndTheProfile() throws Exception {
		Activity main = AppHost.start();
		AppHost.register(main);
		main.findViewById(R.id.re_three).performClick();
		View row = AppHost.row(main, "李华　某品牌公司 品牌总监");
		// Read before following, so the checks that follow are relative to the seeded count.
		int followers = followers(row);
		row.findViewById(R.id.re1).performClick();
		assertTrue(AppHost.idleUntil(() -> followers(row) == followers + 1, 10000));
		assertEquals("已关注", ((TextView) row.findViewById(R.id.textView3)).getText().toString());

		AppHost.tap(main, "李华　某品牌公司 品牌总监");
		Activity profile = AppHost.next(main);
		AppHost.see(profile, "李华", "已关注");
		// The profile opened after following shows the raised count along with the follow state
		// the row had.
		assertEquals(String.valueOf(followers + 1), AppHost.text(profile, R.id.textView2));
		profile.findViewById(R.id.re1).performClick();
		assertTrue(AppHost.idleUntil(() -> AppHost.text(profile, R.id.textView3).equals("关注"), 10000));
		assertEquals(String.valueOf(followers), AppHost.text(profile, R.id.textView2));
		// Unfollowing on the profile must also lower the count on the row of the tab behind it.
		assertTrue(AppHost.idleUntil(() -> followers(row) == followers, 10000));
	}

	/** The follower count of a counselor row of the experts tab. */
	private static int followers(View row) {
		String counts = ((TextView) row.findViewById(R.id.textView5)).getText().toString();
		// Takes the digits between 回答, one or more spaces, and 关注, e.g. 5回答 12关注 3邀请 gives 12.
		// Text that does not match is returned whole, and parseInt then throws.
		return Integer.parseInt(counts.replaceAll(".*回答 +(\\d+)关注.*", "$1"));
	}
}
