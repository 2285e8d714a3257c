/*
 * JPush stand-in (cn.jpush.android.api). Push is a service that cannot be had here, so this plain stand-in only
 * lets the app's code run: getUdid gives a stable id kept in the stand-in's own preferences, setAlias answers
 * success on the main thread, notification builders are stored, and the rest does nothing. No push arrives.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class JPushInterface {
	private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<Integer, BasicPushNotificationBuilder>();

	public static void setDebugMode(boolean debugMode) {
	}

	public static void init(Context context) {
	}

	public static synchronized String getUdid(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("cn.jpush.android.standin",
				Context.MODE_PRIVATE);
		String udid = preferences.getString("udid", null);
		if (udid == null) {
			udid = UUID.randomUUID().toString();
			preferences.edit().putString("udid", udid).commit();
		}
		return udid;
	}

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, null);
			}
		});
	}

	public static void resumePush(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static synchronized void setPushNotificationBuilder(Integer builderId,
			BasicPushNotificationBuilder builder) {
		builders.put(builderId, builder);
	}
}
