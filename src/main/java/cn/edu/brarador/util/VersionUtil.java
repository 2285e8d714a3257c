package cn.edu.brarador.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed version code, read once at start-up and compared with the server's
 * androidVersion.
 */
public class VersionUtil {
	private static int versionCode;

	public static void init(Context context) {
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static int getVersionCode() {
		return versionCode;
	}
}
