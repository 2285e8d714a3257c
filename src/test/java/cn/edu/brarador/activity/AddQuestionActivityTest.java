/*
 * Drives the question form through AppHost in two Robolectric tests, each starting the app and
 * registering a fresh user, with the process ended after every test by processEnds. The first
 * presses submit at two points to find the order of its checks, then finishes the form and reopens
 * the question from main by its title to compare what is listed. The second fills all four picture
 * slots and checks that both picture controls then refuse a fifth before asking.
 */
package cn.edu.brarador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Asking a public question with tags, an industry and a picture, and its pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddQuestionActivityTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void theAskedQuestionIsListedWithWhatWasGiven() throws Exception {
		Activity main = AppHost.start();
		AppHost.register(main);
		// The newPhone suffix makes the title unique to this run, so the later lookup by title can
		// only match this question.
		String title = "怎样做私域流量" + AppHost.newPhone() + "？";
		Activity ask = AppHost.questionForm(main);
		// With nothing filled, the press yields the tag message; after two tags, a title and a
		// body, the next press yields the industry message, so tags are checked before the
		// industry.
		assertEquals("请输入1-5个标签", AppHost.toast(() -> ask.findViewById(R.id.finsh).performClick()));
		AppHost.type(ask, R.id.editText1, "私域");
		ask.findViewById(R.id.addT).performClick();
		AppHost.type(ask, R.id.editText1, "社群");
		ask.findViewById(R.id.addT).performClick();
		AppHost.type(ask, R.id.editText2, title);
		AppHost.type(ask, R.id.editText3, "门店三家\n会员两千人");
		assertEquals("请选择一个行业", AppHost.toast(() -> ask.findViewById(R.id.finsh).performClick()));
		ask.findViewById(R.id.textView1).performClick();
		AppHost.tap(AppHost.popup(ask), "金融");
		AppHost.attachPicture(ask);
		ask.findViewById(R.id.finsh).performClick();
		// idleUntil reports whether the condition held within the time given; a finishing form
		// means the submission was accepted.
		assertTrue(AppHost.idleUntil(ask::isFinishing, 10000));

		Activity question = AppHost.question(main, title);
		AppHost.see(question, title, "门店三家\n会员两千人", "私域", "社群");
		// One picture was attached, so the grid holds one cell.
		assertEquals(1, ((GridView) question.findViewById(R.id.grid)).getCount());
	}

	@Test
	public void aQuestionTakesFourPictures() throws Exception {
		Activity main = AppHost.start();
		AppHost.register(main);
		Activity form = AppHost.questionForm(main);
		// A picture the gallery no longer holds gives no file, so there is nothing to crop or attach.
		form.findViewById(R.id.imageView2).performClick();
		// This empty pick attaches nothing, so the loop below can still fill all four slots.
		AppHost.gallery(form, AppHost.pictureGoneFromTheGallery());
		for (int i = 0; i < 4; i++)
			AppHost.attachPicture(form);
		// Both imageView2 and imageView1 refuse a fifth picture with the same message.
		assertEquals("最多添加四张图片", AppHost.toast(() -> form.findViewById(R.id.imageView2).performClick()));
		assertEquals("最多添加四张图片", AppHost.toast(() -> form.findViewById(R.id.imageView1).performClick()));
		String title = "门头照片怎么拍" + AppHost.newPhone() + "？";
		AppHost.askOn(form, title);
		assertEquals(4, ((GridView) AppHost.question(main, title).findViewById(R.id.grid)).getCount());
	}
}
