package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A3: logging in with phone and password, here on a first run from the guide's 登录/注册. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginActivityTest {

	@After
	public void processEnds() {
		AppConfig.user = null;
	}

	@Test
	public void aSeedUserLogsInFromTheGuideAndMistakesAreRefused() throws Exception {
		AppHost.backend();
		Activity login = AppHost.next(AppHost.leaveGuideBy(R.id.button2));
		assertEquals("请输入正确的手机号", logIn(login, "1390000000", "123456"));
		assertEquals("密码错误", logIn(login, "13900000004", "654321"));
		logIn(login, "13900000004", "123456");
		assertTrue(AppHost.idleUntil(login::isFinishing, 10000));

		Activity main = AppHost.next(login);
		main.findViewById(R.id.re_five).performClick();
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(main).contains("陈晨"), 10000));
	}

	/** Types the phone and password and taps 登录; the latest toast once the server has answered. */
	private static String logIn(Activity login, String phone, String password) throws Exception {
		ShadowToast.reset();
		((EditText) login.findViewById(R.id.editText1)).setText(phone);
		((EditText) login.findViewById(R.id.editText2)).setText(password);
		login.findViewById(R.id.textView2).performClick();
		AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null || login.isFinishing(), 10000);
		return ShadowToast.getTextOfLatestToast();
	}
}
