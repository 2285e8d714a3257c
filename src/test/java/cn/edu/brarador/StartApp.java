package cn.edu.brarador;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.edu.brarador.activity.WelcomeActivity;
import cn.edu.brarador.xw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The start (README): Robolectric is the phone. It starts the backend stand-in, launches WelcomeActivity with
 * MyApplication as a launcher would, lets the splash run its course, then prints what the screen that follows shows
 * and saves a picture of it. On this first run that is the guide; the user pages to its last slide and leaves it by
 * its "进入响问" button, and the main screen that follows is shown the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		AppHost.backend();
		statusBar();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AppHost.idleUntil(welcome::isFinishing, 20000);
		Activity guide = AppHost.next(welcome);
		show(guide, "target/start-1.png");
		Activity main = AppHost.next(AppHost.leaveGuide(guide, R.id.button1));
		AppHost.idleUntil(() -> false, 3000);
		show(main, "target/start-2.png");
	}

	/** A phone has a status bar; Robolectric simulates none unless its (package-private) system UI is told so. */
	private static void statusBar() throws Exception {
		Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
		Method forDefaultDisplay = systemUi.getMethod("systemUiForDefaultDisplay");
		Field standard = systemUi.getField("STANDARD_STATUS_BAR");
		Method setBehavior = systemUi.getMethod("setStatusBarBehavior", standard.getType());
		forDefaultDisplay.setAccessible(true);
		setBehavior.setAccessible(true);
		standard.setAccessible(true);
		setBehavior.invoke(forDefaultDisplay.invoke(null), standard.get(null));
	}

	private static void show(Activity activity, String png) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(png))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[start] " + activity.getClass().getSimpleName() + ": " + AppHost.texts(activity));
		System.out.println("[start] picture: " + png);
	}
}
