/*
 * Holds one comment record as six String fields behind getter and setter pairs that store and
 * return values unchanged, without validation or conversion; a field never set stays null.
 */
package cn.edu.brarador.bean;

/**
 * One comment on an advert, parsed from listAdvertComment.do comments[]. Field names are the JSON
 * keys; all values are text.
 */
public class AdvertEvalution {
	private String advertCommentId;
	private String commentAvatar;
	private String commentName;
	private String content;
	/**
	 * commentTime is kept as whatever text it was given; nothing here parses or formats it, so
	 * ordering by time or formatting for display falls to the caller.
	 */
	private String commentTime;
	/**
	 * isZan is a String flag, not a boolean, so callers compare its text rather than test it
	 * directly.
	 */
	private String isZan;

	public String getAdvertCommentId() {
		return advertCommentId;
	}
	public void setAdvertCommentId(String advertCommentId) {
		this.advertCommentId = advertCommentId;
	}
	public String getCommentAvatar() {
		return commentAvatar;
	}
	public void setCommentAvatar(String commentAvatar) {
		this.commentAvatar = commentAvatar;
	}
	public String getCommentName() {
		return commentName;
	}
	public void setCommentName(String commentName) {
		this.commentName = commentName;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCommentTime() {
		return commentTime;
	}
	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
	public String getIsZan() {
		return isZan;
	}
	public void setIsZan(String isZan) {
		this.isZan = isZan;
	}
}
