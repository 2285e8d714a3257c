package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The five tabs of the main screen, each with its data from the backend's seed, the industry bar and the sort
 * popup of the list tabs, the me tab before and after logging in; Back twice leaves the app. After registering,
 * the reward dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {
	private Activity main;

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void eachTabShowsItsDataAndBackTwiceExits() throws Exception {
		main = AppHost.start();
		AppHost.see(main, "首页", "响问上线", "创业融资", "市场增长", "团队管理", "增长的三个阶段", "品牌冷启动", "销售管理入门");

		tap(R.id.re_two);
		AppHost.see(main, "响问答", "人关注", "人回答");
		// Industry 法律 (type 5) leaves its one question.
		((LinearLayout) visible().findViewById(R.id.lt)).getChildAt(5).performClick();
		assertTrue(AppHost.idleUntil(() -> !AppHost.texts(main).contains("新品牌怎样找到第一批用户？"), 10000));
		AppHost.see(main, "法律", "销售团队的绩效怎么考核？");

		tap(R.id.re_three);
		AppHost.see(main, "响行家", "回答", "关注", "邀请");
		sortByHeat();
		AppHost.see(main, "王明　响问咨询 增长总监", "李华　某品牌公司 品牌总监");

		tap(R.id.re_four);
		AppHost.see(main, "响视频", "销售管理入门", "次播放", "品牌冷启动", "增长的三个阶段", "次播放");
		// Load more (there is no second page), then sort: the first page again, by plays.
		AppHost.pull(visible().findViewById(R.id.swipeRefreshLayout), -400);
		AppHost.idleUntil(() -> false, 1000);
		sortByHeat();
		AppHost.see(main, "增长的三个阶段", "品牌冷启动", "销售管理入门");

		tap(R.id.re_five);
		AppHost.see(main, "点击登录", "我的钱包", "设置");
		AppHost.logIn(main, "13900000004");
		AppHost.see(main, "陈晨", "收到的邀请", "我的钱包", "我的提问");

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出响问", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void afterRegisteringTheRewardDialogOpensTheWallet() throws Exception {
		AppHost.backend();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		main = screen.get();
		AppHost.register(main);
		// The screens of the sign-up covered the main screen, which comes back on top.
		screen.pause().resume();
		AppHost.tap(AppHost.dialog("恭喜您注册成功！注册礼物已放入您的钱包"), "去钱包看看");
		assertEquals(WalletActivity.class, AppHost.next(main).getClass());
	}

	private void tap(int tab) {
		main.findViewById(tab).performClick();
	}

	/** The shown tab's view. */
	private View visible() {
		return AppHost.shownTab(main);
	}

	private void sortByHeat() throws Exception {
		visible().findViewById(R.id.imageView3).performClick();
		ListView sorts = AppHost.popup(main).findViewById(R.id.list);
		sorts.performItemClick(sorts.getChildAt(1), 1, 1);
	}
}
