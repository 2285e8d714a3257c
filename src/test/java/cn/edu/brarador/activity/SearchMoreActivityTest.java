/*
 * Checks the screen of more results of one kind. A new user asks eleven questions sharing a
 * keyword made unique by a fresh phone number, searches for it, and opens the more-questions list.
 * That list must show ten and then eleven after loading more. A new keyword typed there replaces
 * the list instead of adding to it.
 */
package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** More results of one kind, page by page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchMoreActivityTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void moreQuestionsComePageByPageAndANewKeywordStartsAgain() throws Exception {
		Activity main = AppHost.start();
		AppHost.register(main);
		// The fresh number keeps the keyword from matching questions made elsewhere, so the counts
		// below are exact.
		String key = "拓客" + AppHost.newPhone();
		for (int i = 1; i <= 11; i++)
			AppHost.ask(main, key + "第" + i + "问");
		AppHost.shownTab(main).findViewById(R.id.imageView2).performClick();
		Activity search = AppHost.next(main);
		AppHost.see(search, "热门搜索");
		AppHost.type(search, R.id.editText1, key);
		search.findViewById(R.id.imageView2).performClick();
		AppHost.see(search, key + "第11问");
		// re3 is the results screen's control that AppHost.next picks up as the more-results
		// screen.
		search.findViewById(R.id.re3).performClick();

		Activity more = AppHost.next(search);
		ListView list = more.findViewById(R.id.list);
		assertTrue(AppHost.idleUntil(() -> list.getCount() == 10, 10000));
		AppHost.loadMore(more.findViewById(R.id.swipeRefreshLayout), list);
		// Loading more must bring exactly the one question beyond the first page of ten.
		assertTrue(AppHost.idleUntil(() -> list.getCount() == 11, 10000));
		AppHost.type(more, R.id.editText1, key + "第1问");
		more.findViewById(R.id.imageView2).performClick();
		// key第1问 is not a substring of key第10问 or key第11问, so only one question matches. A single
		// row means the new search replaced the eleven rows rather than being appended to them.
		assertTrue(AppHost.idleUntil(() -> list.getCount() == 1, 10000));
		AppHost.see(more, key + "第1问");
		assertEquals(1, list.getCount());
	}
}
