/*
 * Writes messages with Log.e, under AppConfig.TAG or a given tag, only while logging is switched
 * on.
 */
package cn.edu.brarador.util;

import android.util.Log;

import cn.edu.brarador.config.AppConfig;

/**
 * Error-level logging, switched by AppConfig.enLog.
 */
public class LogUtil {

	public static void logE(String msg) {
		logE(msg, AppConfig.TAG);
	}

	public static void logE(String msg, String tag) {
		if (AppConfig.enLog) {
			Log.e(tag, msg);
		}
	}
}
