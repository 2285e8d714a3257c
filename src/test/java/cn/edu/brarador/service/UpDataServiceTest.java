/*
 * Follows an update from the settings dialog to the installer: the backend offers release 2,
 * confirming the dialog starts UpDataService, and the recorded Intent is used to create the
 * service twice by hand. The first run happens while AppHost.serverDown is active and must stop
 * itself, leaving no notification. The second run finishes the download and starts an ACTION_VIEW
 * Intent for an APK file. The offered release is set back to 1 in a finally block.
 */
package cn.edu.brarador.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.xw.R;

import backend.BackendServer;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The offered release is downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpDataServiceTest {

	@After
	public void processEnds() {
		AppHost.endProcess();
	}

	@Test
	public void theReleaseIsDownloadedAndInstalled() throws Exception {
		BackendServer backend = AppHost.backend();
		Activity main = AppHost.start();
		AppHost.logIn(main, "13900000004");
		Activity settings = AppHost.settings(main);
		backend.release("2", "新增视频频道");
		try {
			settings.findViewById(R.id.re9).performClick();
			assertEquals("已在后台开始下载！", AppHost.toast(() -> AppHost.tap(AppHost.dialog("软件更新提示"), "确定")));
		} finally {
			backend.release("1", "修复若干问题");
		}
		Application app = main.getApplication();
		// Robolectric records started services without running them, so the Intent is taken from
		// the shadow application and the service is built from it below.
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(UpDataService.class.getName(), download.getComponent().getClassName());
		// A download that fails leaves no progress behind and ends the service.
		try (AutoCloseable down = AppHost.serverDown()) {
			UpDataService failed = Robolectric.buildService(UpDataService.class, download).create().get();
			assertTrue(AppHost.idleUntil(() -> shadowOf(failed).isStoppedBySelf(), 10000));
		}
		// No notification left means the failed run cleared any progress notification it had
		// shown.
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		assertEquals("下载完成", AppHost.toast(() -> Robolectric.buildService(UpDataService.class, download).create()));

		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		byte[] apk = Files.readAllBytes(Paths.get(install.getData().getPath()));
		// An APK is a zip archive, so the downloaded file must begin with the zip signature PK.
		assertEquals("PK", new String(apk, 0, 2));
	}
}
