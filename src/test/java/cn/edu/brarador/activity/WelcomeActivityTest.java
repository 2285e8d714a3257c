package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.util.SharedPreferencesUtil;
import cn.edu.brarador.xw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The splash shows for at least 3 s, then the guide on a first run and the main screen later. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void firstRunOpensTheGuideLaterRunsTheMainScreen() throws Exception {
		AppHost.backend();
		assertEquals(GuideActivity.class.getName(), splash());
		// What both exits of the guide store.
		SharedPreferencesUtil.putBoolean("notFirrst", true);
		assertEquals(MainActivity.class.getName(), splash());
	}

	@Test
	public void aFirstRunWithASlowReplyStillOpensTheGuide() throws Exception {
		AppHost.backend();
		ActivityController<WelcomeActivity> launch = Robolectric.buildActivity(WelcomeActivity.class).create();
		// The phone reads the server's reply more than 3 s after asking, as on a slow network.
		Thread.sleep(3100);
		Activity welcome = launch.start().postCreate(null).resume().visible().get();
		assertTrue(AppHost.idleUntil(welcome::isFinishing, 20000));
		assertEquals(GuideActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	/** Launches the app as a launcher does; the screen the splash opens when it ends. */
	private static String splash() throws Exception {
		long start = System.currentTimeMillis();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertTrue(AppHost.idleUntil(() -> ((ImageView) welcome.findViewById(R.id.imageView1)).getDrawable() != null, 3000));
		assertTrue(AppHost.idleUntil(welcome::isFinishing, 20000));
		assertTrue(System.currentTimeMillis() - start >= 3000);
		assertNotNull(shadowOf(welcome).peekNextStartedActivity());
		return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
	}
}
