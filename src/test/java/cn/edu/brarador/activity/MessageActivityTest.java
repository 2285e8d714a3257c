/*
 * Opens the message centre from the home tab as a new user, then opens the welcome message. The
 * message body goes into a WebView, so its content is read from the Robolectric shadow's last
 * loadDataWithBaseURL call instead of from view text.
 */
package cn.edu.brarador.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The message centre and a message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageActivityTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void theCentreListsTheMessagesAndARowOpensOne() throws Exception {
		Activity main = AppHost.start();
		AppHost.register(main);
		AppHost.shownTab(main).findViewById(R.id.rMessage).performClick();
		Activity centre = AppHost.next(main);
		AppHost.see(centre, "消息中心", "欢迎来到响问");
		AppHost.tap(centre, "欢迎来到响问");

		Activity message = AppHost.next(centre);
		AppHost.see(message, "系统消息", "欢迎来到响问", "-");
		String content = shadowOf((WebView) message.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		// The loaded HTML is passed as the assertion message, so a failure prints what was
		// actually shown.
		assertTrue(content, content.contains("在这里向行家提问"));
	}
}
