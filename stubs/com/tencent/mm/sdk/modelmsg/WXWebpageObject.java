/*
 * Part of the WeChat SDK stand-in (legacy package com.tencent.mm.sdk): a shared web page, the link of a
 * WXMediaMessage.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
