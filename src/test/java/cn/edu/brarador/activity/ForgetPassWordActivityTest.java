/*
 * Walks a password reset from the login screen. A registered user logs out, opens the reset
 * screen, requests a code and sets a new password, and then the login screen is tried with the old
 * and new passwords. The code is read from the backend server's record for the phone.
 */
package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Resetting a forgotten password with a texted code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForgetPassWordActivityTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void theNewPasswordReplacesTheOld() throws Exception {
		BackendServer backend = AppHost.backend();
		Activity main = AppHost.start();
		String phone = AppHost.register(main);
		AppHost.logOut(main);
		Activity login = AppHost.loginScreen(main);
		login.findViewById(R.id.textView1).performClick();

		Activity forget = AppHost.next(login);
		AppHost.type(forget, R.id.editText1, phone);
		assertEquals("发送验证码成功，请注意查收", AppHost.toast(() -> forget.findViewById(R.id.textView1).performClick()));
		AppHost.type(forget, R.id.editText3, "654321");
		// Only the new password is typed so far (editText3), and the code field editText2 is
		// empty, so finishing is refused.
		assertEquals("验证码不可以为空", AppHost.toast(() -> forget.findViewById(R.id.finsh).performClick()));
		AppHost.type(forget, R.id.editText2, backend.smsCode(phone));
		assertEquals("重置密码成功", AppHost.toast(() -> forget.findViewById(R.id.finsh).performClick()));
		assertTrue(forget.isFinishing());

		// The old password must now be refused. The next line's reset password logs in, which
		// finishes the login screen.
		assertEquals("密码错误", AppHost.logInOn(login, phone, "123456"));
		AppHost.logInOn(login, phone, "654321");
		assertTrue(login.isFinishing());
	}
}
