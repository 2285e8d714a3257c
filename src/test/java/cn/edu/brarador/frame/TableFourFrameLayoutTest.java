/*
 * Opens the video tab through re_four, waits for its three videos, then pulls its refresh layout
 * with a distance of -400 and expects the end-of-list toast on that first pull.
 */
package cn.edu.brarador.frame;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The video tab pages its list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TableFourFrameLayoutTest {

	@Test
	public void theFirstPullAtTheEndSaysSo() throws Exception {
		Activity main = AppHost.start();
		main.findViewById(R.id.re_four).performClick();
		AppHost.see(main, "销售管理入门", "品牌冷启动", "增长的三个阶段");
		assertEquals("已经到底部了", AppHost.toast(() -> AppHost.pull(AppHost.shownTab(main).findViewById(R.id.swipeRefreshLayout), -400)));
	}
}
