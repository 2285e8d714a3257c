/*
 * Checks the search screen opened from the home tab. Tapping a suggested key runs that search, and
 * a typed keyword finds matching counselors, videos and questions in one results view, while an
 * unmatched keyword clears them. search waits for the suggestions to show before returning, so
 * taps do not land on an empty screen.
 */
package cn.edu.brarador.activity;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Suggested keys and searching counselors, videos and questions at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchActivityTest {

	@Test
	public void aTappedKeySearchesThatKey() throws Exception {
		Activity search = search();
		AppHost.tap(search, "融资");
		AppHost.see(search, "天使轮估值怎么定？");
		// A seeded question that does not match the key must not show, so the results are
		// filtered.
		assertFalse(AppHost.texts(search).contains("新品牌怎样找到第一批用户？"));
	}

	@Test
	public void aKeywordFindsEachKindAndAnUnknownOneNothing() throws Exception {
		Activity search = search();
		AppHost.type(search, R.id.editText1, "品牌");
		search.findViewById(R.id.imageView2).performClick();
		AppHost.see(search, "李华", "品牌冷启动", "新品牌怎样找到第一批用户？");
		// The other seeded counselor does not match the keyword and must be absent.
		assertFalse(AppHost.texts(search).contains("王明"));

		AppHost.type(search, R.id.editText1, "没有这个词");
		search.findViewById(R.id.imageView2).performClick();
		// This wait's result is not asserted. The loop below fails on any earlier result still
		// shown and names it.
		AppHost.idleUntil(() -> !AppHost.texts(search).contains("李华"), 10000);
		for (String shown : new String[] { "李华", "品牌冷启动", "新品牌怎样找到第一批用户？" })
			assertFalse(shown, AppHost.texts(search).contains(shown));
	}

	/** Opens the search from the home tab, once its keys have loaded. */
	private static Activity search() throws Exception {
		Activity main = AppHost.start();
		AppHost.shownTab(main).findViewById(R.id.imageView1).performClick();
		Activity search = AppHost.next(main);
		AppHost.see(search, "热门搜索", "融资");
		return search;
	}
}
