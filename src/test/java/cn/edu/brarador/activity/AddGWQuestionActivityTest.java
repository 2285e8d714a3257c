package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.edu.brarador.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** C2 and I4: a logged-in user asks a counselor a paid question and pays it with Alipay. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddGWQuestionActivityTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void aPaidQuestionIsPaidWithAlipay() throws Exception {
		Activity main = AppHost.start();
		AppHost.logIn(main, "13900000004");

		Activity pay = AppHost.askCounselor(AppHost.counselor(main, "张伟"), "天使轮要让出多少股份？");
		assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
		AppHost.see(pay, "支付金额：￥6.60");
		assertEquals("支付成功", AppHost.payWithAlipay(pay));
	}
}
