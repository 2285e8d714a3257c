package cn.edu.brarador.xw.wxapi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sharing a question and a video to WeChat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WXEntryActivityTest {

	@Test
	public void aQuestionAndAVideoAreShared() throws Exception {
		Activity main = AppHost.start();
		main.findViewById(R.id.re_two).performClick();
		AppHost.tap(main, "新品牌怎样找到第一批用户？");
		Activity question = AppHost.next(main);
		AppHost.see(question, "来自：");
		assertEquals("分享成功", share(question, R.id.ll1));

		main.findViewById(R.id.re_four).performClick();
		AppHost.tap(main, "品牌冷启动");
		Activity video = AppHost.next(main);
		AppHost.see(video, "品牌冷启动", "播放");
		assertEquals("分享成功", share(video, R.id.ll2));
	}

	/** Taps share on a screen and shares to WeChat friends (ll1) or moments (ll2); what the share screen says. */
	private static String share(Activity screen, int to) throws Exception {
		screen.findViewById(R.id.share).performClick();
		Activity share = AppHost.next(screen);
		share.findViewById(to).performClick();
		return AppHost.toast(() -> AppHost.weChat(share));
	}
}
