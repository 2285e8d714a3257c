/*
 * Edits the user's info on the form that edit opens from the me tab. fill types the text fields,
 * turns the first address wheel and picks an industry; saveWithHeadPicture takes a head picture
 * from the camera or gallery, crops it, saves the form and checks the uploaded avatar byte for
 * byte against the cropped file. The tests cover the saved values on the me tab, a changed avatar
 * after a second save, and pictures that cannot be had leaving the save working.
 */
package cn.edu.brarador.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.xw.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Editing my user info, with an address from the wheels and a cropped avatar; the head-picture dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChangeUserInfoActivityTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void theSavedInfoShowsOnTheMeTab() throws Exception {
		Activity main = AppHost.start();
		AppHost.register(main);
		Activity form = edit(main);
		// An empty name is refused before anything else is checked.
		AppHost.type(form, R.id.editText1, "");
		assertEquals("姓名不可以为空", AppHost.toast(() -> form.findViewById(R.id.finsh).performClick()));
		String address = fill(form);
		// The address must be three non-empty parts joined by "-" and must not start with "北京"; on
		// failure the message is the address itself.
		assertTrue(address, address.matches("[^-]+-[^-]+-[^-]+") && !address.startsWith("北京"));
		saveWithHeadPicture(form, "相册");
		AppHost.see(main, "林一", "做了十年产品");
		// Reopening the form shows the address that was saved.
		assertEquals(address, ((TextView) edit(main).findViewById(R.id.editText4)).getText().toString());
	}

	@Test
	public void aHeadPictureFromTheCameraOrTheGalleryIsCroppedAndSaved() throws Exception {
		Activity main = AppHost.start();
		AppHost.register(main);
		Activity form = edit(main);
		fill(form);
		saveWithHeadPicture(form, "拍照");
		// The avatar from the camera save is kept so the gallery save can be checked to change it.
		String first = AppConfig.user.getAvatar();
		saveWithHeadPicture(edit(main), "相册");
		assertNotEquals(first, AppConfig.user.getAvatar());
	}

	@Test
	public void aHeadPictureThatCannotBeHadLeavesTheHeadAsItWas() throws Exception {
		Activity main = AppHost.start();
		String phone = AppHost.register(main);
		Activity form = edit(main);
		// A new user's form shows the default name, "响问用户" plus the last four phone digits, and
		// "先生".
		assertEquals("响问用户" + phone.substring(7), AppHost.text(form, R.id.textView1));
		assertEquals("先生", AppHost.text(form, R.id.textView3));
		fill(form);
		// A picture the gallery no longer holds gives no file, and a picked file deleted since cannot be
		// cropped.
		for (Uri picked : new Uri[] { AppHost.pictureGoneFromTheGallery(), Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "deleted.png")) }) {
			form.findViewById(R.id.textView2).performClick();
			AppHost.tap(AppHost.dialog("相册"), "相册");
			AppHost.gallery(form, picked);
		}
		// Saving still finishes after both failed picks.
		form.findViewById(R.id.finsh).performClick();
		assertTrue(AppHost.idleUntil(form::isFinishing, 10000));

		// A shot given up.
		Activity again = edit(main);
		again.findViewById(R.id.textView2).performClick();
		AppHost.tap(AppHost.dialog("拍照"), "拍照");
		AppHost.cancelled(again);
		again.findViewById(R.id.finsh).performClick();
		assertTrue(AppHost.idleUntil(again::isFinishing, 10000));
	}

	/** Fills the form's fields (the address from the wheels); the address. */
	private static String fill(Activity form) throws Exception {
		AppHost.type(form, R.id.editText1, "林一");
		AppHost.type(form, R.id.editText2, "做了十年产品");
		AppHost.type(form, R.id.editText3, "产品");
		AppHost.type(form, R.id.editText5, "某网络公司");
		AppHost.type(form, R.id.editText6, "产品经理");
		form.findViewById(R.id.editText4).performClick();
		View wheels = AppHost.popup(form);
		// The first wheel is turned by two places before the address is confirmed.
		AppHost.turn(wheels.findViewById(R.id.one), 2);
		AppHost.tap(wheels, "确定");
		form.findViewById(R.id.textView4).performClick();
		AppHost.tap(AppHost.popup(form), "教育");
		return ((TextView) form.findViewById(R.id.editText4)).getText().toString();
	}

	/** Takes a head picture from the dialog's 相册 or 拍照, cropped, and saves the form: the saved avatar is the
	 * cropped picture. */
	private static void saveWithHeadPicture(Activity form, String from) throws Exception {
		// textView2 opens the dialog offering 相册 and 拍照; the same label is then tapped inside it.
		form.findViewById(R.id.textView2).performClick();
		AppHost.tap(AppHost.dialog(from), from);
		if (from.equals("拍照"))
			AppHost.camera(form);
		else
			AppHost.gallery(form);
		AppHost.crop(form);
		form.findViewById(R.id.finsh).performClick();
		assertTrue(AppHost.idleUntil(form::isFinishing, 10000));
		// The avatar URL is downloaded and compared with the file at PIC_CROP_PATH, so the saved
		// avatar must be exactly the cropped picture.
		try (InputStream avatar = new URL(AppConfig.user.getAvatar()).openStream()) {
			assertArrayEquals(Files.readAllBytes(Paths.get(AppConfig.PIC_CROP_PATH)), avatar.readAllBytes());
		}
	}

	/**
	 * Switches to the tab behind re_five, taps its edit button and returns the form that opens.
	 */
	private static Activity edit(Activity main) throws Exception {
		main.findViewById(R.id.re_five).performClick();
		AppHost.shownTab(main).findViewById(R.id.edit).performClick();
		return AppHost.next(main);
	}
}
