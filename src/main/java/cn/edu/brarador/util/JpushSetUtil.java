/*
 * Registers one notification style with JPush, which pushes can then select by its builder number.
 */
package cn.edu.brarador.util;

import android.app.Notification;
import android.content.Context;

import cn.edu.brarador.config.AppConfig;
import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送通知栏样式
 */
public class JpushSetUtil {

	/**
	 * 基本样式：应用图标，点击后消失，声音、震动和呼吸灯
	 */
	public void setStyleBasic(Context context) {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
		builder.statusBarDrawable = AppConfig.NOTIFICATIONPIC;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
		// Sound, vibration and lights all use the system defaults.
		builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
				| Notification.DEFAULT_LIGHTS;
		// Id 1 is the number a push must name to get this style.
		JPushInterface.setPushNotificationBuilder(1, builder);
	}
}
