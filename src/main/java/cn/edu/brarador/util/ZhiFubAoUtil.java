/*
 * Runs an Alipay payment off the main thread and reports it on the main thread with a toast and a
 * 1 or 0 through Callback.
 */
package cn.edu.brarador.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：在后台线程调起支付宝，在主线程回调，1 支付成功，0 未支付
 */
public class ZhiFubAoUtil {
	private Context context;
	private Callback callback;

	public ZhiFubAoUtil(Context context, Callback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void pay(final String orderInfo) {
		final Handler handler = new Handler(context.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				// payV2 blocks until Alipay returns, hence the worker thread; context must be an
				// Activity or this cast throws.
				Map<String, String> result = new PayTask((Activity) context).payV2(orderInfo, true);
				// A missing status is null, which the equals calls below, made on the constants,
				// send to the failure branch.
				final String resultStatus = result.get("resultStatus");
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 9000 成功，6001 用户取消，其他失败
						if ("9000".equals(resultStatus)) {
							ToastUtil.makeText(context, "支付成功", 0).show();
							callback.callback(1);
						} else {
							ToastUtil.makeText(context, "6001".equals(resultStatus) ? "支付取消" : "支付失败", 0).show();
							callback.callback(0);
						}
					}
				});
			}
		}.start();
	}

	public interface Callback {
		void callback(int code);
	}
}
