/*
 * Part of the WeChat SDK stand-in (legacy package com.tencent.mm.sdk): the share request, a message sent to a chat
 * (WXSceneSession) or to Moments (WXSceneTimeline). The stand-in answers it as a successful share.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {
	public static final int TYPE = 2;

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return TYPE;
		}
	}
}
