package cn.edu.brarador.application;

import android.app.Activity;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.activity.MainActivity;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's start-up restores the user who was logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyApplicationTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void aNewStartRestoresTheLoggedInUser() throws Exception {
		Activity main = AppHost.start();
		AppHost.logIn(main, "13900000004");
		AppHost.see(main, "陈晨");
		main.finish();

		// The process ends; a new one starts the app with what it stored.
		AppHost.endProcess();
		RuntimeEnvironment.getApplication().onCreate();
		Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		again.findViewById(R.id.re_five).performClick();
		AppHost.see(again, "陈晨", "我的钱包");
	}
}
