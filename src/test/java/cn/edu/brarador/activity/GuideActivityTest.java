package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.util.SharedPreferencesUtil;
import cn.edu.brarador.xw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The guide's last slide leaves for the main screen or the login, and the guide is not shown again. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void bothExitsOpenTheirScreenAndEndTheFirstRun() throws Exception {
		assertEquals(MainActivity.class, leaveBy(R.id.button1).getClass());
		assertEquals(LoginActivity.class, leaveBy(R.id.button2).getClass());
	}

	/** Leaves the guide by a button: the guide closes, the first run ends, and the next screen opens. */
	private static Activity leaveBy(int button) throws Exception {
		AppHost.backend();
		Activity guide = AppHost.leaveGuideBy(button);
		assertTrue(guide.isFinishing());
		assertTrue(SharedPreferencesUtil.getBoolean("notFirrst"));
		return AppHost.next(guide);
	}
}
