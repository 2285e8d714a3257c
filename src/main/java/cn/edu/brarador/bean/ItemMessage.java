package cn.edu.brarador.bean;

import java.io.Serializable;

/**
 * One system message, parsed from listMessage.do messages[]. Field names are the JSON keys; all values
 * are text.
 */
public class ItemMessage implements Serializable {
	private String title;
	private String submitTime;
	private String content;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubmitTime() {
		return submitTime;
	}
	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
