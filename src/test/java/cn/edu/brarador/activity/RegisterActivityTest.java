/*
 * Covers registering from the login screen with a texted code, including its refusals, and
 * finishing a sign-up begun with WeChat. The code comes from the backend server's record for the
 * phone. Success shows on the main screen as the default name built from the phone's last four
 * digits, and for WeChat also as a verified binding in settings.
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

/** Registering with a phone, and finishing a WeChat sign-up. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegisterActivityTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void aNewUserRegistersWithTheTextedCode() throws Exception {
		BackendServer backend = AppHost.backend();
		Activity main = AppHost.start();
		Activity login = AppHost.loginScreen(main);
		login.findViewById(R.id.textView4).performClick();
		Activity register = AppHost.next(login);
		// newPhone gives an unregistered number. substring(1) drops its first digit, and the
		// screen refuses the ten-digit result.
		String phone = AppHost.newPhone();
		AppHost.type(register, R.id.editText1, phone.substring(1));
		assertEquals("请输入合法手机号", AppHost.toast(() -> register.findViewById(R.id.textView1).performClick()));
		AppHost.type(register, R.id.editText1, phone);
		assertEquals("发送验证码成功，请注意查收", AppHost.toast(() -> register.findViewById(R.id.textView1).performClick()));
		AppHost.type(register, R.id.editText2, backend.smsCode(phone));
		// Five characters are refused, and the six typed next are accepted.
		AppHost.type(register, R.id.editText3, "12345");
		assertEquals("密码不可以少于6位", AppHost.toast(() -> register.findViewById(R.id.finsh).performClick()));
		AppHost.type(register, R.id.editText3, "123456");
		assertEquals("注册成功", AppHost.toast(() -> register.findViewById(R.id.finsh).performClick()));
		// Waits up to ten seconds for the screen to close after the success toast.
		assertTrue(AppHost.idleUntil(register::isFinishing, 10000));
		AppHost.see(main, "响问用户" + phone.substring(7), "我的钱包");
	}

	@Test
	public void aWeChatSignUpLogsTheNewAccountInBoundToWeChat() throws Exception {
		Activity main = AppHost.start();
		Activity login = AppHost.loginScreen(main);
		login.findViewById(R.id.llWeiXin).performClick();
		AppHost.weChat(login);
		// finishRegister returns the phone it registered, which gives the name expected on the
		// main screen.
		String phone = AppHost.finishRegister(AppHost.next(login));
		AppHost.see(main, "响问用户" + phone.substring(7));
		AppHost.see(AppHost.settings(main), "绑定微信", "已验证");
	}
}
