package cn.edu.brarador.xw.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import backend.BackendServer;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pay screen: WeChat Pay's answer, and paying with coins only. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WXPayEntryActivityTest {
	/**
	 * Set by start(), and used by each test to open the wallet and other screens.
	 */
	private Activity main;

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void onlyAPaidAnswerClosesThePayScreenAndTheWalletReloads() throws Exception {
		BackendServer backend = start();
		Activity wallet = AppHost.wallet(main);
		Activity pay = AppHost.recharge(wallet, "6.00元");
		AppHost.see(pay, "支付金额：￥6.00");
		// Before any answerPayWith call, WeChat's answer to this pay reads as cancelled.
		assertEquals("支付取消", weChatPays(pay));
		WXAPIFactory.answerPayWith(BaseResp.ErrCode.ERR_COMM);
		assertEquals("支付失败", weChatPays(pay));
		assertFalse(pay.isFinishing());

		WXAPIFactory.answerPayWith(BaseResp.ErrCode.ERR_OK);
		// The newest order id is taken before confirming, so the wait below can tell when the
		// confirm has made a new one.
		String order = backend.lastOrderId();
		pay.findViewById(R.id.finsh).performClick();
		// WeChat's notice reaches the server before the app hears back.
		assertTrue(AppHost.idleUntil(() -> !order.equals(backend.lastOrderId()), 10000));
		// The order is settled on the server before WeChat's answer is delivered, so the wallet
		// reload finds 60 coins.
		backend.markPaid(backend.lastOrderId());
		assertEquals("支付成功", AppHost.toast(() -> AppHost.weChat(pay)));
		assertTrue(pay.isFinishing());
		AppHost.see(wallet, "60.00");
	}

	@Test
	public void coinsAlonePayWhenThereAreEnough() throws Exception {
		start();
		Activity wallet = AppHost.wallet(main);
		// Paying 12.00元 by Alipay gives 120 coins.
		AppHost.payWithAlipay(AppHost.recharge(wallet, "12.00元"));
		wallet.finish();
		Activity profile = AppHost.counselor(main, "张伟");
		// This screen opens first and keeps showing 120 after the second question is paid.
		Activity unpaid = AppHost.askCounselor(profile, "绩效奖金怎么分" + AppHost.newPhone() + "？");
		AppHost.see(unpaid, "当前响币：120");
		Activity pay = AppHost.askCounselor(profile, "年终奖怎么发" + AppHost.newPhone() + "？");
		AppHost.see(pay, "当前响币：120");
		pay.findViewById(R.id.ll1).performClick();
		// 10 coins are refused as too few, and 66 are accepted for this question.
		AppHost.type(pay, R.id.editText1, "10");
		assertEquals("你的响币不足够支付", AppHost.toast(() -> pay.findViewById(R.id.finsh).performClick()));
		AppHost.type(pay, R.id.editText1, "66");
		assertEquals("支付成功", AppHost.toast(() -> pay.findViewById(R.id.finsh).performClick()));
		assertTrue(AppHost.idleUntil(pay::isFinishing, 10000));
		// 120 − 66 leaves 54 coins, shown as 54.00.
		AppHost.see(AppHost.wallet(main), "54.00");

		// The screen opened before still counts 120 coins; the server refuses what is no longer there.
		unpaid.findViewById(R.id.ll1).performClick();
		AppHost.type(unpaid, R.id.editText1, "66");
		// The stale screen still allows 66, but the server holds only 54, so it answers 余额不足 and
		// the screen stays open.
		assertEquals("余额不足", AppHost.toast(() -> unpaid.findViewById(R.id.finsh).performClick()));
		assertFalse(unpaid.isFinishing());
	}

	@Test
	public void coinsBeyondTheTotalAreCutToWhatIsNeeded() throws Exception {
		start();
		AppHost.payWithAlipay(AppHost.recharge(AppHost.wallet(main), "50.00元"));
		// As a question to a counselor whose price is 12.36 opens it.
		Intent question = new Intent(main, WXPayEntryActivity.class).putExtra("cn.edu.brarador.is.xb.add", "2")
				.putExtra("cn.edu.brarador.money.add", "12.36").putExtra("cn.edu.brarador.pay.json", "p1");
		Activity pay = Robolectric.buildActivity(WXPayEntryActivity.class, question).setup().get();
		// 50.00元 gives 500 coins.
		AppHost.see(pay, "当前响币：500");
		pay.findViewById(R.id.ll1).performClick();
		// At 12.36 yuan, the full amount is 123.6 coins, so an entry of 200 is replaced with 123.
		assertEquals("你输入的数量大于支付所需要的总量", AppHost.toast(() -> AppHost.type(pay, R.id.editText1, "200")));
		assertEquals("123", AppHost.text(pay, R.id.editText1));
	}

	private BackendServer start() throws Exception {
		// The backend is up before the app starts, so the app's requests reach it. It is returned
		// for tests that call its operator methods.
		BackendServer backend = AppHost.backend();
		main = AppHost.start();
		AppHost.register(main);
		return backend;
	}

	/** Confirms the WeChat payment (the recharge's own way to pay); what WeChat's answer makes the screen say. */
	private static String weChatPays(Activity pay) throws Exception {
		// Confirming sends the pay to WeChat. AppHost.weChat then delivers WeChat's answer, and
		// toast returns what the screen shows.
		pay.findViewById(R.id.finsh).performClick();
		return AppHost.toast(() -> AppHost.weChat(pay));
	}
}
