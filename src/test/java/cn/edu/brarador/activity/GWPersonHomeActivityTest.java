package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.widget.TextView;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** D1: a counselor's profile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GWPersonHomeActivityTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void aProfileOpenedFromMyCollectionShowsTheCounselorsCounts() throws Exception {
		AppHost.backend();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.register(main);
		main.findViewById(R.id.re_two).performClick();
		AppHost.tap(main, "先看同类公司的估值");
		Activity answer = AppHost.next(main);
		AppHost.see(answer, "收藏 ");
		answer.findViewById(R.id.reOne).performClick();
		main.findViewById(R.id.re_five).performClick();
		AppHost.tap(main, "我的收藏");
		Activity collected = AppHost.next(main);
		AppHost.tap(collected, "王明");

		Activity profile = AppHost.next(collected);
		AppHost.see(profile, "王明", "响问咨询 增长总监");
		assertNotEquals("0", text(profile, R.id.textView13));
		assertEquals(text(profile, R.id.textView2) + "关注·" + text(profile, R.id.textView13) + "回答·"
				+ text(profile, R.id.textView10) + "邀请", text(profile, R.id.textView7));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
