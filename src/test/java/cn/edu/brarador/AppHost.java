package cn.edu.brarador;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.EditText;

import cn.edu.brarador.xw.R;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and the start: the backend stand-in, reached through the JVM's standard http
 * proxy settings, the main looper run while the app's background work answers, and the screens the app starts.
 */
public final class AppHost {
	private static BackendServer server;

	private AppHost() {
	}

	/** Starts the backend stand-in once per JVM and routes the app's HTTP to it. */
	public static synchronized BackendServer backend() throws Exception {
		if (server == null) {
			server = BackendServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		return server;
	}

	/** Runs the main looper until the condition holds; false when it does not within the time. */
	public static boolean idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(50);
		}
	}

	/** Launches the activity that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			intent = shadowOf(from.getApplication()).getNextStartedActivity();
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The main screen's shown tab. */
	public static View shownTab(Activity main) {
		ViewGroup frames = main.findViewById(R.id.frameLayout);
		for (int i = 0; i < frames.getChildCount(); i++)
			if (frames.getChildAt(i).getVisibility() == View.VISIBLE)
				return frames.getChildAt(i);
		return null;
	}

	/** Logs in from the main screen's me tab with the seed's password, as a user would. */
	public static void logIn(Activity main, String phone) throws Exception {
		main.findViewById(R.id.re_five).performClick();
		idleUntil(() -> texts(main).contains("点击登录"), 10000);
		shownTab(main).findViewById(R.id.title).performClick();
		Activity login = next(main);
		((EditText) login.findViewById(R.id.editText1)).setText(phone);
		((EditText) login.findViewById(R.id.editText2)).setText("123456");
		login.findViewById(R.id.textView2).performClick();
		if (!idleUntil(login::isFinishing, 10000))
			throw new AssertionError("not logged in: " + texts(login));
	}

	/** The texts a user sees on the screen, in layout order. */
	public static String texts(Activity activity) {
		StringBuilder sb = new StringBuilder();
		texts(activity.getWindow().getDecorView(), sb);
		return sb.toString().trim();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append(" | ");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}
}
