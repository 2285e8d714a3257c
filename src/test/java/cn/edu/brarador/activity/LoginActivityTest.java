/*
 * Covers phone-and-password login on a first run and the WeChat route. The first test calls
 * AppHost.backend and leaves the guide through its login button instead of calling AppHost.start.
 * The second sends a new WeChat user through registration, logs out, and checks that the same
 * WeChat login then goes straight through.
 */
package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Logging in with phone and password (here on a first run, from the guide's 登录/注册) or WeChat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginActivityTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void aSeedUserLogsInFromTheGuideAndMistakesAreRefused() throws Exception {
		AppHost.backend();
		Activity login = AppHost.next(AppHost.leaveGuideBy(R.id.button2));
		// A ten-digit number is refused as a phone. A wrong password for a seeded account is
		// refused with its own message.
		assertEquals("请输入正确的手机号", AppHost.logInOn(login, "1390000000", "123456"));
		assertEquals("密码错误", AppHost.logInOn(login, "13900000004", "654321"));
		AppHost.logInOn(login, "13900000004", "123456");
		// Success shows as the login screen finishing, which is polled for up to ten seconds.
		assertTrue(AppHost.idleUntil(login::isFinishing, 10000));

		Activity main = AppHost.next(login);
		main.findViewById(R.id.re_five).performClick();
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(main).contains("陈晨"), 10000));
	}

	@Test
	public void weChatSendsANewUserToRegisterAndLogsABoundUserStraightIn() throws Exception {
		Activity main = AppHost.start();
		Activity login = AppHost.loginScreen(main);
		login.findViewById(R.id.llWeiXin).performClick();
		AppHost.weChat(login);
		Activity register = AppHost.next(login);
		// re1 is hidden on a register screen reached from WeChat.
		assertEquals(View.GONE, register.findViewById(R.id.re1).getVisibility());
		String phone = AppHost.finishRegister(register);

		AppHost.logOut(main);
		Activity again = AppHost.loginScreen(main);
		again.findViewById(R.id.llWeiXin).performClick();
		AppHost.weChat(again);
		// The second WeChat login skips registration: the login screen closes by itself, and main
		// shows the name made from the phone's last four digits.
		assertTrue(AppHost.idleUntil(again::isFinishing, 10000));
		AppHost.see(main, "响问用户" + phone.substring(7));
	}
}
