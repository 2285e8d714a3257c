/*
 * Downloads and shrinks a thumbnail on a background thread, then builds and sends the WeChat
 * webpage request on the main thread. The link comes from the stored preference, not from the
 * arguments.
 */
package cn.edu.brarador.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import cn.edu.brarador.xw.R;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信分享：分享链接（getInfo.do 的 shareUrl），scene 1 微信好友，2 朋友圈；logo 为空时用应用图标
 */
public class ShareSdk {
	private Context context;

	public ShareSdk(Context context) {
		this.context = context;
	}

	public void shareWX(final String title, final String message, final String logoUrl, final int scene,
			final IWXAPI api) {
		// Bound to the main looper, so the request is sent on the UI thread once the thumbnail is
		// ready.
		final Handler handler = new Handler(context.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				// The network access happens here, off the main thread, where Android forbids it.
				final byte[] thumb = thumb(logoUrl);
				handler.post(new Runnable() {
					@Override
					public void run() {
						WXWebpageObject webpage = new WXWebpageObject();
						// Read at send time, so SharedPreferencesUtil must be initialised and the
						// link stored beforehand.
						webpage.webpageUrl = SharedPreferencesUtil.getString("shareUrl");
						WXMediaMessage msg = new WXMediaMessage(webpage);
						msg.title = title;
						msg.description = message;
						msg.thumbData = thumb;
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.message = msg;
						// Any scene other than 2 goes to a single chat.
						req.scene = scene == 2 ? SendMessageToWX.Req.WXSceneTimeline
								: SendMessageToWX.Req.WXSceneSession;
						api.sendReq(req);
					}
				});
			}
		}.start();
	}

	// 分享缩略图 100x100
	private byte[] thumb(String logoUrl) {
		Bitmap logo = null;
		if (logoUrl != null && !logoUrl.isEmpty()) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(logoUrl).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);
				try (InputStream in = connection.getInputStream()) {
					logo = BitmapFactory.decodeStream(in);
				} finally {
					connection.disconnect();
				}
			} catch (IOException e) {
				// A failed download is only logged, and the bundled logo is used instead.
				LogUtil.logE("ShareSdk-->" + e);
			}
		}
		// This also covers a stream that BitmapFactory could not decode, for which it returns
		// null.
		if (logo == null) {
			logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createScaledBitmap(logo, 100, 100, true).compress(Bitmap.CompressFormat.JPEG, 85, out);
		return out.toByteArray();
	}
}
