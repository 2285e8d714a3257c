/*
 * Binds an email from the settings: a malformed address is refused, a valid one is sent and the
 * form closes. The test then opens the mailed activation link itself, refreshes the me tab until
 * its profile holds the email, and reopens the settings to see it marked verified.
 */
package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.frame.TableFiveFrameLayout;
import cn.edu.brarador.xw.R;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Binding an email; its activation link binds it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BindEmailActivityTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void theMailedLinkBindsTheEmail() throws Exception {
		Activity main = AppHost.start();
		// register returns the new phone number, so the email is unique to this run.
		String email = AppHost.register(main) + "@mail.example";
		Activity settings = AppHost.settings(main);
		settings.findViewById(R.id.re1).performClick();
		Activity bind = AppHost.next(settings);
		AppHost.type(bind, R.id.editText1, "mail.example");
		// Text without an "@" is refused as an email.
		assertEquals("请输入正确的邮箱", AppHost.toast(() -> bind.findViewById(R.id.one).performClick()));
		AppHost.type(bind, R.id.editText1, email);
		assertEquals("发送成功，请到邮箱激活", AppHost.toast(() -> bind.findViewById(R.id.one).performClick()));
		assertTrue(bind.isFinishing());

		// The user opens the mailed link.
		try (InputStream page = new URL(AppHost.backend().emailLink(email)).openStream()) {
			// Reading the whole response lets the request to the link complete before the test
			// goes on.
			page.readAllBytes();
		}
		// The settings are closed so that they are opened again below and read the refreshed
		// profile.
		settings.finish();
		AppHost.pull(AppHost.shownTab(main).findViewById(R.id.bgafl), 400);
		// The me tab has reloaded the profile that the settings read.
		assertTrue(AppHost.idleUntil(() -> email.equals(TableFiveFrameLayout.myView.getEmail()), 10000));
		AppHost.see(AppHost.settings(main), "绑定邮箱", "已验证");
	}
}
