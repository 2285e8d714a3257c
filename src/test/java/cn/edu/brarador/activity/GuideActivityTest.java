package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.util.SharedPreferencesUtil;
import cn.edu.brarador.xw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A2: the guide's last slide leaves for the main screen or the login, and the guide is not shown again. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void bothExitsOpenTheirScreenAndEndTheFirstRun() throws Exception {
		assertEquals(MainActivity.class, leaveBy(R.id.button1).getClass());
		assertEquals(LoginActivity.class, leaveBy(R.id.button2).getClass());
	}

	/** Opens the guide as the splash does, pages to its last slide and taps the button there. */
	private static Activity leaveBy(int button) throws Exception {
		AppHost.backend();
		SharedPreferencesUtil.putBoolean("notFirrst", false);
		Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		for (int slide = 1; slide < 3; slide++) {
			guide.findViewById(com.github.paolorotolo.appintro.R.id.next).performClick();
			AppHost.idleUntil(() -> false, 300);
		}
		guide.findViewById(button).performClick();
		assertTrue(guide.isFinishing());
		assertTrue(SharedPreferencesUtil.getBoolean("notFirrst"));
		return AppHost.next(guide);
	}
}
