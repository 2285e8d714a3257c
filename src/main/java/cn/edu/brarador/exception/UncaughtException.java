package cn.edu.brarador.exception;

import android.content.Context;
import android.util.Log;

import cn.edu.brarador.util.LogUtil;

/**
 * The app's crash handler: the default handler for uncaught exceptions from its first use on. It
 * logs the crash with the screen last given to setContext, then hands it on to the handler it
 * replaced (Bugly's, then the system's), which ends the process.
 */
public class UncaughtException implements Thread.UncaughtExceptionHandler {
	private static UncaughtException instance;
	private final Thread.UncaughtExceptionHandler previous;
	private Context context;

	private UncaughtException() {
		previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static synchronized UncaughtException getInstance() {
		if (instance == null) {
			instance = new UncaughtException();
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtil.logE("crash in " + (context == null ? "?" : context.getClass().getSimpleName())
				+ " on thread " + thread.getName() + ": " + Log.getStackTraceString(ex));
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
