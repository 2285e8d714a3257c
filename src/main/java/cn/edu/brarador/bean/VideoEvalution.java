/*
 * Holds one video comment as six String fields behind getter and setter pairs that store and
 * return values unchanged; its layout matches AdvertEvalution except that the id is
 * videoCommentId, so code handling both must read the id separately.
 */
package cn.edu.brarador.bean;

/**
 * One comment on a video, parsed from listVideoComment.do comments[]. Field names are the JSON keys;
 * all values are text.
 */
public class VideoEvalution {
	private String videoCommentId;
	private String commentAvatar;
	private String commentName;
	private String content;
	/**
	 * commentTime is kept as the text it was given; nothing here parses or formats it.
	 */
	private String commentTime;
	/**
	 * isZan is a text flag, so callers compare its string value.
	 */
	private String isZan;

	public String getVideoCommentId() {
		return videoCommentId;
	}
	public void setVideoCommentId(String videoCommentId) {
		this.videoCommentId = videoCommentId;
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
