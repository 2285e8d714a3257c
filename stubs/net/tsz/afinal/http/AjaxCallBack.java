// Stand-in for the unserved afinal library (net.tsz.afinal): a small working replacement written from the
// app's calls. The callbacks of a request, all called on the main thread; each does nothing unless overridden.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
	public void onStart() {
	}

	/** count is the total size in bytes (as far as known), current the bytes received so far. */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status, or 0 when no answer came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
