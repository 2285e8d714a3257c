/*
 * Drives the me tab, reached through re_five or shownTab: what it shows before and after login,
 * which screen each row starts, the unread markers of a counselor who has just been booked, the
 * invite share Intent and the dial prompt. Rows are found by their visible text with AppHost.tap.
 * Started screens are checked by class name or by the Intent Robolectric recorded.
 */
package cn.edu.brarador.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.activity.ApplyGWActivity;
import cn.edu.brarador.activity.MySCActivity;
import cn.edu.brarador.activity.PersonAboutActivity;
import cn.edu.brarador.activity.SetActivity;
import cn.edu.brarador.activity.WalletActivity;
import cn.edu.brarador.xw.R;
import cn.edu.brarador.xw.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The me tab: the profile hub, unread badges, inviting friends, calling us. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TableFiveFrameLayoutTest {
	private Activity main;

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void theMeTabShowsTheUserAndItsRowsOpenTheirScreens() throws Exception {
		main = AppHost.start();
		main.findViewById(R.id.re_five).performClick();
		// Logged out, the counts read 0; after login only the labels are checked, since the
		// numbers depend on the account's data.
		AppHost.see(main, "点击登录", "收到的邀请\n0", "我的钱包", "0 响币");
		AppHost.logIn(main, "13900000004");
		AppHost.see(main, "陈晨", "收到的邀请\n", "我关注的人\n", "我的钱包", " 响币", "我的提问");
		// Each row text is paired with the screen class it must start; three rows share
		// PersonAboutActivity.
		String[][] rows = { { "我的钱包", WalletActivity.class.getName() }, { "成为行家", ApplyGWActivity.class.getName() },
				{ "我的回答", PersonAboutActivity.class.getName() }, { "我的提问", PersonAboutActivity.class.getName() },
				{ "收到的提问", PersonAboutActivity.class.getName() }, { "我的收藏", MySCActivity.class.getName() },
				{ "设置", SetActivity.class.getName() } };
		for (String[] row : rows) {
			AppHost.tap(main, row[0]);
			Activity opened = AppHost.next(main);
			// The row text is the failure message, and each opened screen is finished so the next
			// tap goes to the main screen again.
			assertEquals(row[0], row[1], opened.getClass().getName());
			opened.finish();
		}
	}

	@Test
	public void newMessagesAndInvitationsShowUntilOpened() throws Exception {
		main = AppHost.start();
		AppHost.register(main);
		// A new user books and pays the counselor, which gives that counselor's account something
		// unread when it logs in next.
		AppHost.payWithAlipay(AppHost.book(AppHost.counselor(main, "张伟")));
		AppHost.logOut(main);
		AppHost.logIn(main, "13900000003");
		View me = AppHost.shownTab(main);
		// The message icon must be the drawable for new messages and the invitation marker
		// visible, until both screens have been opened.
		assertEquals(R.drawable.xiaoxi_white_have, icon(me));
		assertEquals(View.VISIBLE, me.findViewById(R.id.imageViewOne).getVisibility());

		me.findViewById(R.id.rMessage).performClick();
		AppHost.next(main).finish();
		me.findViewById(R.id.one).performClick();
		AppHost.next(main).finish();
		// Lets pending work run for 300 so the tab can refresh after the screens close, before the
		// icons are read.
		AppHost.idleUntil(() -> false, 300);
		assertEquals(R.drawable.xiaoxi_white_no, icon(me));
		assertEquals(View.GONE, me.findViewById(R.id.imageViewOne).getVisibility());
	}

	@Test
	public void anInvitationCarriesTheNameAndInviteCode() throws Exception {
		main = AppHost.start();
		String phone = AppHost.register(main);
		AppHost.tap(main, "邀请好友");
		Intent share = shadowOf(main).peekNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
		String title = share.getStringExtra("cn.edu.brarador.ed.share.title");
		// The share title must hold the user name from the phone's last four digits, the 60-coin
		// gift and a non-empty invite code of word characters.
		assertTrue(title, title.matches("响问用户" + phone.substring(7) + "送你60响币礼券，邀请码：\\w+"));
	}

	@Test
	public void contactUsDialsTheNumberAfterAsking() throws Exception {
		main = AppHost.start();
		main.findViewById(R.id.re_five).performClick();
		AppHost.tap(main, "联系我们");
		View dialog = AppHost.dialog("是否拨打电话?");
		assertTrue(AppHost.texts(dialog).contains("是否拨打电话?"));
		// Only confirming the dialog starts the Intent; ACTION_DIAL opens the dialer with the
		// number filled in and places no call.
		AppHost.tap(dialog, "确定");
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}

	private static int icon(View me) {
		// Drawables are compared by the resource id that Robolectric's shadow recorded when the
		// drawable was created.
		return shadowOf(((ImageView) me.findViewById(R.id.imageView3)).getDrawable()).getCreatedFromResId();
	}
}
