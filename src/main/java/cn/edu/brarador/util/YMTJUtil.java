package cn.edu.brarador.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Umeng event statistics. Each event id is the name of its method.
 */
public class YMTJUtil {

	/** A question was put to a counselor. */
	public static void YJForGW(Context context) {
		MobclickAgent.onEvent(context, "YJForGW");
	}

	/** A question was asked. */
	public static void TW(Context context) {
		MobclickAgent.onEvent(context, "TW");
	}

	/** A video or web page was shown (counted on each resume). */
	public static void VideoPlay(Context context) {
		MobclickAgent.onEvent(context, "VideoPlay");
	}
}
