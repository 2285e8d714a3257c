/*
 * Exercises the settings screen, reached through AppHost.settings after a login or a fresh
 * registration: logging out, the WeChat and phone binding rows, the update check, the about page,
 * the two web pages and feedback. Most tests open settings, tap a row by its view id, then check a
 * toast, a dialog's texts or the next started screen. The update test changes the release the
 * BackendServer offers and sets it back to 1 in a finally block. The page helper fetches the
 * WebView's last URL itself to read the page the server sent.
 */
package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import backend.BackendServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings: logging out, binding WeChat, the bindings, updates, about us, pages, feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SetActivityTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void loggingOutGuardsTheMeTabAgain() throws Exception {
		Activity main = AppHost.start();
		AppHost.logIn(main, "13900000004");
		AppHost.see(main, "陈晨");
		AppHost.logOut(main);
		AppHost.see(main, "点击登录");
		// After logout the wallet row of the me tab is gated: the tap shows the login prompt toast
		// and starts LoginActivity, which the next assertion checks.
		assertEquals("请登录后操作!", AppHost.toast(() -> AppHost.tap(main, "我的钱包")));
		assertEquals(LoginActivity.class, AppHost.next(main).getClass());
	}

	@Test
	public void weChatIsBoundOnce() throws Exception {
		Activity main = AppHost.start();
		AppHost.register(main);
		Activity settings = AppHost.settings(main);
		AppHost.see(settings, "绑定微信", "未绑定");
		settings.findViewById(R.id.re3).performClick();
		assertEquals("微信绑定成功", AppHost.toast(() -> AppHost.weChat(settings)));
		AppHost.see(settings, "绑定微信", "已验证");
		// A second tap on the now bound row only reports the existing binding instead of binding
		// again.
		assertEquals("已绑定微信", AppHost.toast(() -> settings.findViewById(R.id.re3).performClick()));
	}

	@Test
	public void theSettingsShowThePhoneAndTheBindings() throws Exception {
		Activity main = AppHost.start();
		String phone = AppHost.register(main);
		Activity settings = AppHost.settings(main);
		AppHost.see(settings, "绑定邮箱", "未绑定", "手机号", phone, "绑定微信", "未绑定");
		assertEquals("已绑定手机号", AppHost.toast(() -> settings.findViewById(R.id.re2).performClick()));
	}

	@Test
	public void aNewerReleaseIsOffered() throws Exception {
		BackendServer backend = AppHost.backend();
		Activity main = AppHost.start();
		AppHost.logIn(main, "13900000004");
		Activity settings = AppHost.settings(main);
		assertEquals("已经是最新版本", AppHost.toast(() -> settings.findViewById(R.id.re9).performClick()));
		// The previous toast showed the installed version as current; offering version 2 makes the
		// same tap find a newer release.
		backend.release("2", "新增视频频道");
		try {
			settings.findViewById(R.id.re9).performClick();
			assertEquals("软件更新提示 | 新增视频频道 | 取消 | 确定 |", AppHost.texts(AppHost.dialog("软件更新提示")));
		} finally {
			// Puts the offered release back to version 1 even when an assertion fails, because the
			// backend comes from AppHost and is not reset in this class.
			backend.release("1", "修复若干问题");
		}
	}

	@Test
	public void aboutUsShowsTheBundledText() throws Exception {
		Activity settings = loggedInSettings();
		settings.findViewById(R.id.re5).performClick();
		AppHost.see(AppHost.next(settings), "关于我们", "响问是一个问答平台");
	}

	@Test
	public void theAgreementAndRulesRowsLoadTheirPages() throws Exception {
		Activity settings = loggedInSettings();
		assertTrue(page(settings, R.id.re10, "用户协议").contains("响问隐私规则"));
		assertTrue(page(settings, R.id.re11, "充值规则").contains("响问充值规则"));
	}

	@Test
	public void feedbackNeedsAContactAndReachesTheServer() throws Exception {
		Activity settings = loggedInSettings();
		settings.findViewById(R.id.re8).performClick();
		Activity feedback = AppHost.next(settings);
		AppHost.type(feedback, R.id.editText2, "希望能按城市找行家");
		assertEquals("请输入联系方式", AppHost.toast(() -> feedback.findViewById(R.id.finsh).performClick()));
		AppHost.type(feedback, R.id.editText1, "13900000004");
		assertEquals("反馈成功，你的支持使我们最大的动力", AppHost.toast(() -> feedback.findViewById(R.id.finsh).performClick()));
		assertTrue(feedback.isFinishing());
		List<String> sent = AppHost.backend().feedback();
		assertEquals("希望能按城市找行家 / 13900000004", sent.get(sent.size() - 1));
	}

	/**
	 * Logs in with an existing account rather than registering, so the rows work on an account
	 * that already has data.
	 */
	private static Activity loggedInSettings() throws Exception {
		Activity main = AppHost.start();
		AppHost.logIn(main, "13900000004");
		return AppHost.settings(main);
	}

	/** Opens a page row of the settings; the page its screen loads, as the server sends it. */
	private static String page(Activity settings, int row, String title) throws Exception {
		settings.findViewById(row).performClick();
		Activity page = AppHost.next(settings);
		AppHost.see(page, title);
		// Robolectric's WebView does not fetch content, so the URL the shadow recorded is opened
		// here to get the body from the server.
		String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			// Decoded as UTF-8 so the Chinese text in the page can be matched with contains.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
