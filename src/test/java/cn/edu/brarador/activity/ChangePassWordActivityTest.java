/*
 * Changes a new user's password from 123456 to 654321 in the settings. A mismatched confirmation
 * is refused; on success the app opens the login screen, where the old password fails and the new
 * one logs in.
 */
package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Changing the password from the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChangePassWordActivityTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void theChangedPasswordIsTheOneThatLogsIn() throws Exception {
		Activity main = AppHost.start();
		String phone = AppHost.register(main);
		Activity settings = AppHost.settings(main);
		settings.findViewById(R.id.re4).performClick();
		Activity change = AppHost.next(settings);
		AppHost.type(change, R.id.editText1, "123456");
		AppHost.type(change, R.id.editText2, "654321");
		// The confirmation differs from the new password in its last digit, which gives the
		// mismatch message.
		AppHost.type(change, R.id.editText3, "654320");
		assertEquals("两次输入密码不同", AppHost.toast(() -> change.findViewById(R.id.finsh).performClick()));
		AppHost.type(change, R.id.editText3, "654321");
		assertEquals("修改成功，请重新登录", AppHost.toast(() -> change.findViewById(R.id.finsh).performClick()));

		// After a successful change the next screen is the login screen.
		Activity login = AppHost.next(change);
		// The old password is now refused.
		assertEquals("密码错误", AppHost.logInOn(login, phone, "123456"));
		AppHost.logInOn(login, phone, "654321");
		// The new password logs in, and the login screen finishes.
		assertTrue(login.isFinishing());
	}
}
