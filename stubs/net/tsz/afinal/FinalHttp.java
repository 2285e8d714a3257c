// Stand-in for the unserved afinal library (net.tsz.afinal): a small working replacement written from the
// app's calls. Requests run on background threads with java.net.HttpURLConnection; callbacks come on the main thread.
package net.tsz.afinal;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

public class FinalHttp {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "FinalHttp");
		t.setDaemon(true);
		return t;
	});

	private int timeout = 30 * 1000;

	/** Connect and read timeout in milliseconds. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** POSTs the params (a URL-encoded form, or multipart when a file or stream was put); onSuccess gets the body. */
	public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		EXECUTOR.execute(new HttpHandler<String>(url, params == null ? new AjaxParams() : params, null, timeout, callBack));
	}

	/** GETs the URL into the target file, replacing any old one; onSuccess gets the file when it is complete. */
	public HttpHandler<File> download(String url, String target, AjaxCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<File>(url, null, new File(target), timeout, callBack);
		EXECUTOR.execute(handler);
		return handler;
	}
}
