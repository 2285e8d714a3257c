/*
 * Drives the app from launch through registering, opening a counselor's profile and booking a
 * meeting. It checks that the first submit without a topic is refused with a toast, and that the
 * payment screen asks for the hourly rate the profile showed. The @After hook ends the app process
 * after the test through AppHost.endProcess.
 */
package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Booking a meeting with a counselor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SelelctTimeYYActivityTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void aBookedHourIsPricedAtTheCounselorsRate() throws Exception {
		Activity main = AppHost.start();
		AppHost.register(main);
		Activity profile = AppHost.counselor(main, "张伟");
		AppHost.see(profile, "300.00元/小时");
		profile.findViewById(R.id.textViewyj).performClick();
		Activity meet = AppHost.next(profile);
		assertEquals("请输入约见主题", AppHost.toast(() -> meet.findViewById(R.id.finsh).performClick()));
		Activity pay = AppHost.meet(meet);
		assertEquals("邀请成功！", ShadowToast.getTextOfLatestToast());
		// One booked hour costs exactly the profile's rate, so 300.00 per hour becomes 300.00 to
		// pay.
		AppHost.see(pay, "支付金额：￥300.00");
	}
}
