/*
 * Drives the app through AppHost to register, attach a picture to a new question, post it and open
 * it. A tap on its first thumbnail opens the viewer. The test then checks that the viewer's "path"
 * extra points at bytes equal to the cropped picture file, and that a tap on the page closes the
 * viewer.
 */
package cn.edu.brarador.viewimg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.xw.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A question's pictures open full screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ViewImageActivityTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void aQuestionsPictureOpensFullScreenAndClosesOnATap() throws Exception {
		Activity main = AppHost.start();
		AppHost.register(main);
		Activity form = AppHost.questionForm(main);
		AppHost.attachPicture(form);
		// The crop file left by attachPicture holds the bytes the viewer must show later.
		byte[] picture = Files.readAllBytes(Paths.get(AppConfig.PIC_CROP_PATH));
		// A fresh number in the title lets AppHost.question pick out this question among those
		// already posted.
		String title = "招牌要不要换" + AppHost.newPhone() + "？";
		AppHost.askOn(form, title);
		Activity question = AppHost.question(main, title);
		GridView pictures = question.findViewById(R.id.grid);
		pictures.performItemClick(pictures.getChildAt(0), 0, 0);

		Activity viewer = AppHost.next(question);
		List<String> paths = viewer.getIntent().getStringArrayListExtra("path");
		assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewPager)).getAdapter().getCount());
		// Opening the first path as a URL checks that the server returns exactly the uploaded
		// bytes.
		try (InputStream shown = new URL(paths.get(0)).openStream()) {
			assertArrayEquals(picture, shown.readAllBytes());
		}
		((ViewPager) viewer.findViewById(R.id.viewPager)).getChildAt(0).performClick();
		// A tap on the shown page finishes the viewer.
		assertTrue(viewer.isFinishing());
	}
}
