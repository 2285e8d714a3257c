/*
 * Checks the industry bar on the Q&A and experts tabs against the industries offered by the ask
 * form. The bar must read an all entry followed by the form's popup list, and picking an industry
 * on one tab must leave the other tab's bar on its first entry. color reads the text color of one
 * bar child, which tells the highlighted entry from the plain ones.
 */
package cn.edu.brarador.frame;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The industry bar of the list tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BaseTable2Two4Test {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void eachTabFiltersByItsOwnPickAmongTheFormsIndustries() throws Exception {
		Activity main = AppHost.start();
		AppHost.logIn(main, "13900000004");
		main.findViewById(R.id.re_two).performClick();
		AppHost.see(main, "响问答", "其它");
		ViewGroup bar = AppHost.shownTab(main).findViewById(R.id.lt);
		AppHost.shownTab(main).findViewById(R.id.addQ).performClick();
		Activity ask = AppHost.next(main);
		ask.findViewById(R.id.textView1).performClick();
		String offered = AppHost.texts(AppHost.popup(ask));
		// The bar must list the all entry first and then exactly the form's industries in the same
		// order.
		assertEquals("全部 | " + offered, AppHost.texts(bar));

		AppHost.tap(bar, "法律");
		AppHost.see(main, "销售团队的绩效怎么考核？");
		main.findViewById(R.id.re_three).performClick();
		AppHost.see(main, "张伟", "李华", "王明");
		ViewGroup experts = AppHost.shownTab(main).findViewById(R.id.lt);
		// On the experts tab the first entry still has the theme color and the entry at index 5
		// the plain grey, so the pick made on the Q&A tab did not carry over.
		assertEquals(AppConfig.THEME_COLOR, color(experts, 0));
		assertEquals(AppConfig.TEXT_HUI, color(experts, 5));
	}

	private static int color(ViewGroup bar, int industry) {
		return ((TextView) bar.getChildAt(industry).findViewById(R.id.textView1)).getCurrentTextColor();
	}
}
