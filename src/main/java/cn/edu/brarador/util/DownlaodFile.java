/*
 * Downloads a server file, given by a path relative to the app's fixed server base, into the XW
 * folder on external storage under the given name.
 */
package cn.edu.brarador.util;

import android.os.Environment;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class DownlaodFile {
	private String name;
	private String path;

	public DownlaodFile(String name, String path) {
		this.name = name;
		this.path = path;
	}

	public void down() {
		File file = new File(Environment.getExternalStorageDirectory() + "/XW/"
				+ name);
		// If a file with that name already exists, it is kept and no request is made; the
		// callbacks only pass through to the library, so the caller learns nothing of success or
		// failure.
		if (!file.exists()) {
			FinalHttp fh = new FinalHttp();
			// 链接，下载后保存位置，回调
			fh.download("http://app.server.example/app/" + path,
					Environment.getExternalStorageDirectory() + "/XW/" + name,
					new AjaxCallBack<File>() {

						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						}

						@Override
						public void onSuccess(File msg) {
							super.onSuccess(msg);
						}
					});
		}
	}

}
