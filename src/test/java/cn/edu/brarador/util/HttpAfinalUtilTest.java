package cn.edu.brarador.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.bean.User;
import cn.edu.brarador.config.AppConfig;

import java.net.ServerSocket;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Every backend call goes through HttpAfinalUtil.web, signed, and comes back as code 1, 2 or 3. */
@RunWith(RobolectricTestRunner.class)
public class HttpAfinalUtilTest {
	private final JsonUtil<String> json = new JsonUtil<String>(String.class);
	private String reply;
	private int code;

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void repliesComeBackAsCodes() throws Exception {
		AppHost.backend();
		// As LoginActivity sends it.
		assertEquals(2, web("login.do", form("13900000004", MD5Util.creatMD5("123456"))));
		assertEquals("10004", json.getKey(json.getKey(reply, "data"), "userId"));

		assertEquals(3, web("login.do", form("13900000004", MD5Util.creatMD5("654321"))));
		assertEquals("密码错误", json.getKey(reply, "message"));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

		// The network is down: nothing answers where the app's traffic goes.
		String port = System.getProperty("http.proxyPort");
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			assertEquals(1, web("homeInfo.do", null));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals("网络错误", reply);
		assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSignBindsTheCallersId() throws Exception {
		AppConfig.user = new User();
		AppConfig.user.setUserId(AppHost.backend().userId("13900000004"));
		AjaxParams signed = new AjaxParams();
		assertEquals(2, web("userInfo.do", signed));
		assertEquals("陈晨", json.getKey(json.getKey(reply, "data"), "name"));

		// The same signed form sent again is taken; with another user's id in it, it is refused.
		assertEquals("1", json.getKey(post("userInfo.do", signed), "result"));
		signed.put("userId", AppHost.backend().userId("13900000001"));
		assertEquals("0", json.getKey(post("userInfo.do", signed), "result"));
		assertEquals("签名错误", json.getKey(reply, "message"));
	}

	private static AjaxParams form(String phone, String password) {
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		params.put("password", password);
		return params;
	}

	/** A call as the app makes it: signed, with toasts; the code it comes back with. */
	private int web(String action, AjaxParams params) throws Exception {
		reply = null;
		HttpAfinalUtil.web(action, params, (json, isSuccess) -> {
			reply = json;
			code = isSuccess;
		}, true);
		assertTrue(AppHost.idleUntil(() -> reply != null, 20000));
		return code;
	}

	/** The form as it stands, posted unsigned; the server's reply. */
	private String post(String action, AjaxParams params) throws Exception {
		reply = null;
		HttpAfinalUtil.web(action, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				reply = t;
			}
		});
		assertTrue(AppHost.idleUntil(() -> reply != null, 20000));
		return reply;
	}
}
