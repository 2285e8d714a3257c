// Stand-in for the unserved afinal library (net.tsz.afinal): a small working replacement written from the
// app's calls. One request (a form POST, or a download into a file when a target is given), run by FinalHttp on a
// background thread; it hands its results to the AjaxCallBack on the main thread.
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

public class HttpHandler<T> implements Runnable {
	/** Least time between two onLoading calls of a download, in ms. */
	private static final long LOADING_RATE = 1000;

	private final String url;
	private final AjaxParams params;
	private final File target;
	private final int timeout;
	private final AjaxCallBack<T> callBack;
	private final Handler main = new Handler(Looper.getMainLooper());

	/** With params it is a POST whose body goes to onSuccess as text; else a GET into target. */
	public HttpHandler(String url, AjaxParams params, File target, int timeout, AjaxCallBack<T> callBack) {
		this.url = url;
		this.params = params;
		this.target = target;
		this.timeout = timeout;
		this.callBack = callBack;
	}

	@Override
	public void run() {
		main.post(callBack::onStart);
		HttpURLConnection conn = null;
		int status = 0;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			if (params != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", params.getContentType());
				OutputStream out = conn.getOutputStream();
				try {
					params.writeTo(out);
				} finally {
					out.close();
				}
			}
			status = conn.getResponseCode();
			if (status < 200 || status > 299) {
				throw new IOException("HTTP " + status + " " + conn.getResponseMessage() + " for " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				deliver(params != null ? readText(conn, in) : readToFile(conn.getContentLengthLong(), in));
			} finally {
				in.close();
			}
		} catch (final Exception e) {
			if (target != null) {
				target.delete();
			}
			final int errorNo = status >= 200 && status <= 299 ? 0 : status;
			main.post(() -> callBack.onFailure(e, errorNo, e.getMessage()));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void deliver(Object result) {
		main.post(() -> callBack.onSuccess((T) result));
	}

	private static String readText(HttpURLConnection conn, InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		copy(in, buf);
		Charset charset = Charset.forName("UTF-8");
		String type = conn.getContentType();
		int at = type == null ? -1 : type.toLowerCase().indexOf("charset=");
		if (at >= 0) {
			try {
				charset = Charset.forName(type.substring(at + 8).split(";")[0].trim().replace("\"", ""));
			} catch (IllegalArgumentException e) {
				// unknown charset: keep UTF-8
			}
		}
		return new String(buf.toByteArray(), charset);
	}

	private File readToFile(long length, InputStream in) throws IOException {
		File parent = target.getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		OutputStream out = new FileOutputStream(target, false);
		long current = 0;
		long last = System.currentTimeMillis();
		try {
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) != -1;) {
				out.write(b, 0, n);
				current += n;
				if (System.currentTimeMillis() - last >= LOADING_RATE) {
					last = System.currentTimeMillis();
					loading(length, current);
				}
			}
		} finally {
			out.close();
		}
		loading(length, current);
		return target;
	}

	private void loading(long length, long current) {
		final long count = length >= 0 ? length : current;
		main.post(() -> callBack.onLoading(count, current));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
	}
}
