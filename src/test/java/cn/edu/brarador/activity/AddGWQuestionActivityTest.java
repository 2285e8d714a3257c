package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
		AppHost.backend();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.logIn(main, "13900000004");

		main.findViewById(R.id.re_three).performClick();
		AppHost.tap(main, "张伟");
		Activity counselor = AppHost.next(main);
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(counselor).contains("回答"), 10000));
		counselor.findViewById(R.id.textView9).performClick();

		Activity ask = AppHost.next(counselor);
		((EditText) ask.findViewById(R.id.editText1)).setText("融资");
		ask.findViewById(R.id.addT).performClick();
		ask.findViewById(R.id.textView1).performClick();
		ListView industries = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
		shadowOf(Looper.getMainLooper()).idle();
		industries.performItemClick(industries.getChildAt(0), 0, 0);
		((EditText) ask.findViewById(R.id.editText2)).setText("天使轮估值怎么定？");
		((EditText) ask.findViewById(R.id.editText3)).setText("第一次融资");
		ask.findViewById(R.id.finsh).performClick();
		assertTrue(AppHost.idleUntil(ask::isFinishing, 10000));
		assertEquals("提问成功", ShadowToast.getTextOfLatestToast());

		Activity pay = AppHost.next(ask);
		assertTrue(AppHost.idleUntil(() -> ((TextView) pay.findViewById(R.id.textView2)).getText().toString().matches("当前响币：\\d+"), 10000));
		pay.findViewById(R.id.ll4).performClick();
		PayTask.answerNextPayPaid();
		pay.findViewById(R.id.finsh).performClick();
		assertTrue(AppHost.idleUntil(pay::isFinishing, 10000));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}
}
