/*
 * Part of the WeChat SDK stand-in (legacy package com.tencent.mm.sdk): the message a share carries, its title,
 * description, thumbnail and content object (such as a WXWebpageObject).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
