/*
 * Tests the counselor application form from both sides of approval. The first test sends an
 * application and checks that the form closes, that a second tap on "成为行家" only reports it
 * pending, and that the gender chosen shows in the user's profile form. The second approves the
 * application on the backend, refreshes the me tab until its badge turns blue, edits the company
 * on the now editable form and finds the change on the counselor profile.
 */
package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Applying to be a counselor, editing the counselor profile once approved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApplyGWActivityTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void anApplicationIsSentAndThenPending() throws Exception {
		Activity main = AppHost.start();
		AppHost.register(main);
		AppHost.tap(main, "成为行家");
		Activity form = AppHost.next(main);
		// An empty description is refused first.
		assertEquals("描述不可以为空", AppHost.toast(() -> form.findViewById(R.id.finsh).performClick()));
		// A picture the gallery no longer holds gives no file to send as the name card.
		form.findViewById(R.id.re1).performClick();
		AppHost.tap(AppHost.dialog("相册"), "相册");
		AppHost.gallery(form, AppHost.pictureGoneFromTheGallery());
		form.findViewById(R.id.textView1).performClick();
		AppHost.tap(AppHost.popup(form), "女士");
		// apply returns text that must contain the confirmation, and the form is left finishing.
		assertTrue(AppHost.apply(form).contains("很荣幸收到您的申请，我们会在24小时完成资格审核哦!"));
		assertTrue(form.isFinishing());
		// While the application is pending, tapping "成为行家" gives this message instead of a form.
		assertEquals("你的申请已经提交，请等待审核", AppHost.toast(() -> AppHost.tap(main, "成为行家")));
		// The gender picked was sent.
		AppHost.shownTab(main).findViewById(R.id.edit).performClick();
		assertEquals("女士", AppHost.text(AppHost.next(main), R.id.textView3));
	}

	@Test
	public void anApprovedCounselorsEditsShowOnTheProfile() throws Exception {
		// The same backend handle approves the application directly, using the user id looked up
		// by phone.
		BackendServer backend = AppHost.backend();
		Activity main = AppHost.start();
		String phone = AppHost.register(main);
		AppHost.tap(main, "成为行家");
		AppHost.apply(AppHost.next(main));
		backend.approveCounselor(backend.userId(phone));
		View me = AppHost.shownTab(main);
		// The pull refreshes the me tab, and the wait below polls the badge background until it
		// was made from blue_shape.
		AppHost.pull(me.findViewById(R.id.bgafl), 400);
		// The 行家 badge turns blue.
		assertTrue(AppHost.idleUntil(() -> shadowOf(me.findViewById(R.id.textView2).getBackground()).getCreatedFromResId() == R.drawable.blue_shape, 10000));

		AppHost.tap(main, "成为行家");
		Activity form = AppHost.next(main);
		// After approval the form opens holding the values sent with the application.
		AppHost.see(form, "十年增长经验", "某增长公司");
		// A shot given up leaves the name card as it was.
		form.findViewById(R.id.re1).performClick();
		AppHost.tap(AppHost.dialog("拍照"), "拍照");
		AppHost.cancelled(form);
		AppHost.type(form, R.id.editText5, "新增长公司");
		assertEquals("修改成功", AppHost.toast(() -> form.findViewById(R.id.finsh).performClick()));
		assertTrue(form.isFinishing());
		// The counselor is found by the default name, "响问用户" plus the last four phone digits:
		// 13900001234 gives "响问用户1234".
		AppHost.see(AppHost.counselor(main, "响问用户" + phone.substring(7)), "新增长公司 增长顾问", "十年增长经验");
	}
}
