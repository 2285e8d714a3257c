/*
 * Checks the wallet of a newly registered user: the balance after an Alipay recharge, the coin
 * records, the recharge form's limits and a withdrawal to WeChat. newUsersWallet fills the wallet
 * field that recharge and shows then use, so it runs first in each test. Each yuan buys ten coins,
 * as the asserts show: 12.00 yuan becomes 120.00 coins and 500.00 yuan becomes 5000.00.
 */
package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wallet: the balance, coin records, recharging, withdrawing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WalletActivityTest {
	/**
	 * Set by newUsersWallet; the helpers below read it.
	 */
	private Activity wallet;

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void theBalanceIsTheServersAfterARecharge() throws Exception {
		newUsersWallet();
		AppHost.see(wallet, "我的钱包", "0.00");
		recharge("12.00元");
		shows("120.00");
	}

	@Test
	public void aRechargeIsAmongTheCoinRecords() throws Exception {
		newUsersWallet();
		recharge("6.00元");
		wallet.findViewById(R.id.imageView3).performClick();
		Activity records = AppHost.next(wallet);
		AppHost.see(records, "响币账户", "充值", "+60");
	}

	@Test
	public void aRechargeTakesATileOrAtLeastSixtyCoins() throws Exception {
		newUsersWallet();
		wallet.findViewById(R.id.re2).performClick();
		Activity add = AppHost.next(wallet);
		AppHost.tap(add, "自定义");
		assertEquals("请输入数目", AppHost.toast(() -> add.findViewById(R.id.textView2).performClick()));
		AppHost.type(add, R.id.editText1, "50");
		// A custom amount of 50 is under the floor of 60 coins and is refused; the 12.00 tile
		// chosen next gives 120 coins, which the form accepts.
		assertEquals("至少充值60响币", AppHost.toast(() -> add.findViewById(R.id.textView2).performClick()));
		AppHost.tap(add, "12.00元");
		AppHost.see(add, "向账户充值120响币");
		add.findViewById(R.id.textView2).performClick();
		AppHost.see(AppHost.next(add), "支付金额：￥12.00");
	}

	@Test
	public void twoThousandCoinsAreWithdrawnOnceWeChatIsBound() throws Exception {
		newUsersWallet();
		recharge("500.00元");
		// 5000 coins are enough for the minimum withdrawal of 2000 coins below.
		shows("5000.00");
		wallet.findViewById(R.id.re3).performClick();
		Activity withdraw = AppHost.next(wallet);
		AppHost.see(withdraw, "提现到微信");
		assertEquals(View.VISIBLE, withdraw.findViewById(R.id.ll2).getVisibility());
		withdraw.findViewById(R.id.llWeiXin).performClick();
		assertEquals("微信绑定成功", AppHost.toast(() -> AppHost.weChat(withdraw)));
		assertEquals(View.VISIBLE, withdraw.findViewById(R.id.ll1).getVisibility());
		AppHost.type(withdraw, R.id.editText1, "1999");
		// 1999 is one under the minimum and is refused; exactly 2000 succeeds, closes the screen
		// and leaves 5000 - 2000 = 3000.00 in the wallet.
		assertEquals("最少提现数目2000个响币", AppHost.toast(() -> withdraw.findViewById(R.id.textView3).performClick()));
		AppHost.type(withdraw, R.id.editText1, "2000");
		assertEquals("提现成功", AppHost.toast(() -> withdraw.findViewById(R.id.textView3).performClick()));
		assertTrue(withdraw.isFinishing());
		AppHost.see(wallet, "3000.00");
	}

	private void newUsersWallet() throws Exception {
		Activity main = AppHost.start();
		AppHost.register(main);
		wallet = AppHost.wallet(main);
	}

	/** Recharges with Alipay, which tells the server after the app has heard back. */
	private void recharge(String tile) throws Exception {
		// The balance may update only after the server has been told of the payment, which is why
		// callers check it through shows instead of reading it at once.
		AppHost.payWithAlipay(AppHost.recharge(wallet, tile));
	}

	/** Pulls the wallet to refresh it until it shows this balance, as a user would. */
	private void shows(String balance) throws Exception {
		// Up to five pulls, each followed by a wait of up to 2000 for the balance text; the loop
		// stops early once the text appears, and the final see fails the test if it never does.
		for (int pull = 0; pull < 5 && !AppHost.texts(wallet).contains(balance); pull++) {
			AppHost.pull(wallet.findViewById(R.id.bgafl), 400);
			AppHost.idleUntil(() -> AppHost.texts(wallet).contains(balance), 2000);
		}
		AppHost.see(wallet, balance);
	}
}
