/*
 * Books and pays a meeting as a new user, then checks the asker's sent invitations and, after
 * logging in as the counselor's account, the received ones. invitations opens the me tab through
 * re_five, taps the named row and returns the screen it starts, using the main field the test sets
 * first.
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

/** A paid meeting shows in the asker's sent and the counselor's received invitations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class YYActivityTest {
	private Activity main;

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void aPaidMeetingShowsOnBothSides() throws Exception {
		main = AppHost.start();
		String phone = AppHost.register(main);
		AppHost.payWithAlipay(AppHost.book(AppHost.counselor(main, "张伟")));
		assertTrue(AppHost.texts(AppHost.row(invitations("发出的邀请"), "张伟")).contains("主题：聊聊增长"));

		AppHost.logOut(main);
		AppHost.logIn(main, "13900000003");
		// The asker is listed under a name built from the phone's last four digits: substring(7)
		// of an 11-digit number keeps digits 8 to 11.
		String received = AppHost.texts(AppHost.row(invitations("收到的邀请"), "响问用户" + phone.substring(7)));
		assertTrue(received, received.contains("主题：聊聊增长") && received.contains("金额：300.00元"));
	}

	private Activity invitations(String which) throws Exception {
		main.findViewById(R.id.re_five).performClick();
		AppHost.tap(main, which);
		return AppHost.next(main);
	}
}
