/*
 * Wraps one shared FinalHttp for posting to the app server and for downloading files. init must
 * run before any web call, since both overloads post through the static finalHttp. The
 * four-argument web adds a timestamp, device type, version, userId and an MD5 sign to the
 * parameters. It then turns each reply into exactly one callback: WEBERROR for a network failure,
 * WEBSUCCESS when the result key matches, and WEBSUCCESS_BUTNO otherwise, optionally with a toast.
 * down fetches a file only when it is not already on external storage.
 */
package cn.edu.brarador.util;

import android.os.Environment;
import android.widget.Toast;

import cn.edu.brarador.application.MyApplication;
import cn.edu.brarador.config.AppConfig;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class HttpAfinalUtil {
	public static final int WEBERROR = 1;
	public static final int WEBSUCCESS = 2;
	/**
	 * WEBSUCCESS_BUTNO and DOENERROR share the value 3; the first is used by web callbacks, the
	 * second by down.
	 */
	public static final int WEBSUCCESS_BUTNO = 3;
	public static final int DOENERROR = 3;
	public static final int DOWNSUCCESS = 4;

	private static FinalHttp finalHttp;

	public static void init(FinalHttp finalHttp) {
		HttpAfinalUtil.finalHttp = finalHttp;
		// Sets a timeout of 15 × 1000 = 15000 ms.
		HttpAfinalUtil.finalHttp.configTimeout(15 * 1000);
	}

	public static FinalHttp getFH() {
		return finalHttp;
	}

	/**
	 * @param actionName
	 *            action的名字 如：userInfo.do
	 * @param params
	 * @param ajaxCallBack
	 */
	public static void web(String actionName, AjaxParams params,
			AjaxCallBack<String> ajaxCallBack) {
		// Posts the parameters as given, without the common and signed parameters that the other
		// overload adds.
		finalHttp.post("http://app.server.example/app/" + actionName, params, ajaxCallBack);
	}

	/**
	 * 
	 * @param actionName
	 *            action的名字 如：userInfo.do
	 * @param params
	 * @param isShowToast
	 *            如果是true，连接失败或者失败会弹出错误的信息等 ，false则不会
	 */
	public static void web(String actionName, AjaxParams params,
			final HttpAfinalUtilCallBack afinalUtilCallBack,
			final boolean isShowToast) {
		if (params == null) {
			params = new AjaxParams();
		}
		// One timestamp is used for both the parameter and the sign, so the value sent and the
		// value signed match.
		String timestrap = System.currentTimeMillis() + "";
		params.put("timestrap", timestrap);
		params.put("deviceType", "android");
		params.put("version", AppConfig.HTTPVERSION);
		if (AppConfig.user == null) {
			// Without a logged-in user, the userId sent and signed is "-1".
			params.put("userId", "-1");
			params.put("sign", sign("-1", timestrap, actionName));
		} else {
			params.put("userId", AppConfig.user.getUserId());
			params.put("sign",
					sign(AppConfig.user.getUserId(), timestrap, actionName));
		}
		LogUtil.logE(params.toString());
		finalHttp.post("http://app.server.example/app/" + actionName, params,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (isShowToast) {
							// 网络错误
							ToastUtil.makeText(
									MyApplication.getInstance(),
									"网络错误",
									Toast.LENGTH_SHORT).show();
						}
						afinalUtilCallBack.callBack("网络错误", WEBERROR);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						LogUtil.logE(t);
						JsonUtil<String> jsonUtil = new JsonUtil<String>(
								String.class);
						// answered turns true just before either callback runs. Any exception
						// raised while it is still false came from reading the reply, and it
						// yields WEBSUCCESS_BUTNO plus an unknown-error toast.
						boolean answered = false;
						try {
							if (jsonUtil.getKey(t, AppConfig.RESLUT).equals(AppConfig.RESLUT_SUCCESS)) {
								answered = true;
								afinalUtilCallBack
										.callBack(t, WEBSUCCESS);
							} else {
								answered = true;
								afinalUtilCallBack.callBack(t, WEBSUCCESS_BUTNO);
								if (isShowToast) {
									// 获取失败
									ToastUtil
											.makeText(
													MyApplication
															.getInstance(),
													jsonUtil.getKey(t,
															AppConfig.MESSAGE),
													Toast.LENGTH_SHORT)
											.show();
								}
							}

						} catch (Exception e) {
							// The caller's own fault is its own, not a reply that cannot be read.
							if (answered) {
								throw e;
							}
							e.printStackTrace();
							afinalUtilCallBack.callBack(t, WEBSUCCESS_BUTNO);
							if (isShowToast) {
								ToastUtil
										.makeText(MyApplication.getInstance(),
												"未知错误", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
				});
	}

	public interface HttpAfinalUtilCallBack {
		public void callBack(String json, int isSuccess);
	}

	public static void down(String name, String path,
			final DownLoadFileCallBack downLoadFileCallBack) {
		// An existing file skips the request and reports DOWNSUCCESS at once, on the calling
		// thread.
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/XW/" + name);
		if (!file.exists()) {
			// A fresh FinalHttp is used here, and path is the full URL, unlike web, which prefixes
			// the server base.
			FinalHttp fh = new FinalHttp();
			// 链接，下载后保存位置，回调
			fh.download(path,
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
							downLoadFileCallBack.callBack(DOENERROR);
						}

						@Override
						public void onSuccess(File msg) {
							super.onSuccess(msg);
							downLoadFileCallBack.callBack(DOWNSUCCESS);
						}
					});
		} else {
			// 已经下载过
			downLoadFileCallBack.callBack(DOWNSUCCESS);
		}
	}

	public interface DownLoadFileCallBack {
		public void callBack(int callBackError);
	}

	/**
	 * Joins userId, timestamp, fixed deviceType and version values, method and a fixed random
	 * string as query text, e.g.
	 * userId=-1&timestrap=T&deviceType=android&version=1&method=userInfo.do&randomStr=..., and
	 * returns its MD5 in upper case.
	 */
	private static String sign(String userId, String timestrap, String method) {
		String sign = "userId=" + userId + "&timestrap=" + timestrap
				+ "&deviceType=android&version=1&" + "method=" + method
				+ "&randomStr=RANDOM_STR_PLACEHOLDER";
		String md5 = MD5Util.creatMD5(sign).toUpperCase();
		LogUtil.logE(md5);
		return md5;
	}
}
