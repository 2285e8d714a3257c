package cn.edu.brarador.util;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast for the whole app, shown from the application context: a new message replaces the
 * one on screen instead of queueing behind it.
 */
public class ToastUtil {
	private static Context context;
	private static Toast toast;

	public static void init(Context context) {
		ToastUtil.context = context.getApplicationContext();
	}

	public static Toast makeText(Context context, CharSequence text, int duration) {
		if (toast == null) {
			toast = Toast.makeText(ToastUtil.context != null ? ToastUtil.context
					: context.getApplicationContext(), text, duration);
		} else {
			toast.setText(text);
			toast.setDuration(duration);
		}
		return toast;
	}
}
