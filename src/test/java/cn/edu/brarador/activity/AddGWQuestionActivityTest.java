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

/** A logged-in user asks a counselor a paid question and pays it with Alipay. */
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

		Activity profile = AppHost.counselor(main, "张伟");
		profile.findViewById(R.id.textView9).performClick();
		Activity ask = AppHost.next(profile);
		// A picture the gallery no longer holds gives no file, so there is nothing to crop or attach.
		ask.findViewById(R.id.imageView2).performClick();
		AppHost.gallery(ask, AppHost.pictureGoneFromTheGallery());
		AppHost.askOn(ask, "天使轮要让出多少股份？");
		Activity pay = AppHost.next(ask);
		assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
		AppHost.see(pay, "支付金额：￥6.60");
		assertEquals("支付成功", AppHost.payWithAlipay(pay));
	}
}
