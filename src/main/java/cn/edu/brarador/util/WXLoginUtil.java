/*
 * Turns the code WeChat hands back after a login into the user's WeChat id with two HTTP requests.
 * exeut starts a thread that trades the code for an access token and openid, then asks for the
 * user info with those two values; get does each blocking request and parses the body as JSON. The
 * id goes back on the main thread through CallBack, and an empty id means failure.
 */
package cn.edu.brarador.util;

import android.content.Context;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 微信登录：用微信返回的code换取用户的微信id（unionid，没有时用openid）
 */
public class WXLoginUtil {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

	private Context context;

	public WXLoginUtil(Context context) {
		this.context = context;
	}

	/**
	 * 在后台线程请求微信接口，在主线程回调：成功 1 和微信id，失败 0
	 */
	public void exeut(final CallBack callBack, final String code) {
		// Built on the caller's thread and bound to the main looper, so the callback runs on the
		// UI thread while the requests do not.
		final Handler handler = new Handler(context.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				// Stays empty if either request or its parsing fails, which the callback reports
				// as 0.
				String id = "";
				try {
					JSONObject token = get("http://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID
							+ "&secret=" + APP_SECRET + "&code=" + URLEncoder.encode(code, "UTF-8")
							+ "&grant_type=authorization_code");
					JSONObject info = get("http://api.weixin.qq.com/sns/userinfo?access_token="
							+ URLEncoder.encode(token.optString("access_token"), "UTF-8") + "&openid="
							+ URLEncoder.encode(token.optString("openid"), "UTF-8"));
					// unionid wins; without it the openid is used, and with neither the id is
					// empty.
					id = info.optString("unionid", info.optString("openid"));
				} catch (IOException | JSONException e) {
					LogUtil.logE("WXLoginUtil-->" + e);
				}
				final String userWeixinId = id;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.callBack(userWeixinId.isEmpty() ? 0 : 1, userWeixinId);
					}
				});
			}
		}.start();
	}

	/**
	 * Blocks the calling thread; an error status makes getInputStream throw IOException, and a
	 * body that is not JSON throws JSONException.
	 */
	private static JSONObject get(String url) throws IOException, JSONException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return new JSONObject(out.toString("UTF-8"));
		} finally {
			connection.disconnect();
		}
	}

	public interface CallBack {
		void callBack(int code, String info);
	}
}
