package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings: A7 logging out, A10 binding WeChat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SetActivityTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void loggingOutGuardsTheMeTabAgain() throws Exception {
		AppHost.backend();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.logIn(main, "13900000004");
		AppHost.see(main, "陈晨");
		AppHost.settings(main).findViewById(R.id.textView3).performClick();
		AppHost.see(main, "点击登录");
		assertEquals("请登录后操作!", AppHost.toast(() -> AppHost.tap(main, "我的钱包")));
		assertEquals(LoginActivity.class, AppHost.next(main).getClass());
	}

	@Test
	public void weChatIsBoundOnce() throws Exception {
		AppHost.backend();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.register(main);
		Activity settings = AppHost.settings(main);
		AppHost.see(settings, "绑定微信", "未绑定");
		settings.findViewById(R.id.re3).performClick();
		assertEquals("微信绑定成功", AppHost.toast(() -> AppHost.weChat(settings)));
		AppHost.see(settings, "绑定微信", "已验证");
		assertEquals("已绑定微信", AppHost.toast(() -> settings.findViewById(R.id.re3).performClick()));
	}
}
