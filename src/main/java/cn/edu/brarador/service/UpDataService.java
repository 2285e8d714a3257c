/*
 * Downloads an APK from AppConfig.UPDATAAPKPATH as soon as the service is created. While it
 * downloads, a custom notification shows a progress bar and a downloaded/total text that the
 * download callback keeps refreshing. showNotification must run before the download starts,
 * because it builds the shared notification whose content view onLoading edits. On success the
 * file goes to the system package installer, the notification is cancelled and the service stops
 * itself; on failure only the notification is cancelled before the service stops.
 */
package cn.edu.brarador.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.edu.brarador.application.MyApplication;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.util.ToastUtil;
import cn.edu.brarador.xw.R;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class UpDataService extends Service {

	private RemoteViews rv;
	private NotificationManager notificationManager;
	/**
	 * Built by showNotification and reused by every onLoading call under id 1, so it must be set
	 * before any progress arrives.
	 */
	private Notification notification;

	@Override
	public IBinder onBind(Intent arg0) {
		// No binder is offered; the service does all its work from onCreate.
		return null;
	}

	@Override
	public void onCreate() {

		// Fetched before upData because showNotification and every download callback post through
		// it.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		upData();
		super.onCreate();
	}

	private HttpHandler handler;

	public void upData() {

		showNotification("", "", "开始下载", 1, R.drawable.share_logo);
		FinalHttp fh = new FinalHttp();
		// 链接，下载后保存位置，回调
		handler = fh.download(AppConfig.UPDATAAPKPATH,
				Environment.getExternalStorageDirectory() + "/XW/xw",
				new AjaxCallBack<File>() {

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						// Sizes are divided by 1000 and then by 1024: count 5,000,000 gives res
						// 5000, shown as 4.88MB, and current 300,000 gives res2 300, shown as
						// 300K, so the text reads 300K/4.88MB.
						long res = count / 1000;
						long res2 = current / 1000;
						String result1;
						if (res > 1024) {
							result1 = String.format("%.2f",
									(res / 1024f))
									+ "MB";
						} else {
							result1 = res + "K";
						}
						String result2;
						if (res2 > 1024) {
							result2 = String.format("%.2f",
									(res2 / 1024f))
									+ "MB";
						} else {
							result2 = res2 + "K";
						}

						RemoteViews contentView = notification.contentView;
						// Max is the total and progress is the amount done, both in the same
						// divided units, e.g. 300 of 5000.
						contentView.setProgressBar(R.id.seekBar1, (int) res,
								(int) res2, false);
						contentView.setTextViewText(R.id.press, result2 + "/"
								+ result1);
						notificationManager.notify(1, notification);
					}

					@Override
					public void onSuccess(File msg) {
						super.onSuccess(msg);
						ToastUtil.makeText(MyApplication.getInstance(), "下载完成",
								Toast.LENGTH_SHORT).show();
						File file = new File(Environment
								.getExternalStorageDirectory() + "/XW/xw");
						// Reads the same path the download was told to write to.
						openFile(file);
						notificationManager.cancel(1);
						UpDataService.this.stopSelf();
						onDestroy();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// A failed download leaves no progress behind, and the service ends.
						notificationManager.cancel(1);
						UpDataService.this.stopSelf();
					}

				});
	}

	private void showNotification(String tickerText, String contentTitle,
			String contentText, int id, int resId) {

		notification = new Notification(resId, tickerText,
				System.currentTimeMillis());

		rv = new RemoteViews(this.getPackageName(), R.layout.notificationway);
		rv.setTextViewText(R.id.press, "0K/0K");
		// Max 1 and progress 0 show an empty bar until the first onLoading call replaces both.
		rv.setProgressBar(R.id.seekBar1, 1, 0, false);
		notification.contentView = rv;
		notificationManager.notify(id, notification);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void openFile(File f) {
		Intent intent = new Intent();
		// Starting an activity from a Service context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 设置intent的Action属性
		intent.setAction(Intent.ACTION_VIEW);
		// APK 的 MIME 类型

		String type = "application/vnd.android.package-archive";
		// 设置intent的data和Type属性。
		intent.setDataAndType(Uri.fromFile(f), type);
		// 跳转
		startActivity(intent);

	}

}
