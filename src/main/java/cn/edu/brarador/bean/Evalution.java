/*
 * Holds one comment as plain strings: its text, author name, author id, avatar, time, the id it
 * answers and a like flag. Setters store values unchanged and toString lists all seven fields.
 */
package cn.edu.brarador.bean;

public class Evalution {

	private String content;
	private String commentName;
	private String commentTime;
	/**
	 * The id being answered is kept as text with no check, so null or empty passes through as
	 * given.
	 */
	private String answerCommentId;
	private String commentAvatar;
	/**
	 * The like flag is a string, not a boolean, so callers compare text; the setter does no
	 * normalising.
	 */
	private String isZan;
	private String commentUserId;
	/*评论内容(content)，点赞(isZan)*/

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCommentName() {
		return commentName;
	}
	public void setCommentName(String commentName) {
		this.commentName = commentName;
	}
	public String getCommentTime() {
		return commentTime;
	}
	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
	
	public String getAnswerCommentId() {
		return answerCommentId;
	}
	public void setAnswerCommentId(String answerCommentId) {
		this.answerCommentId = answerCommentId;
	}
	public String getCommentAvatar() {
		return commentAvatar;
	}
	public void setCommentAvatar(String commentAvatar) {
		this.commentAvatar = commentAvatar;
	}
	public String getIsZan() {
		return isZan;
	}
	public void setIsZan(String isZan) {
		this.isZan = isZan;
	}
	public String getCommentUserId() {
		return commentUserId;
	}
	public void setCommentUserId(String commentUserId) {
		this.commentUserId = commentUserId;
	}
	/**
	 * Built by plain concatenation, so a field left unset prints as the word null.
	 */
	@Override
	public String toString() {
		return "Evalution [content=" + content + ", commentName="
				+ commentName + ", commentTime=" + commentTime
				+ ", answerCommentId=" + answerCommentId + ", commentAvatar="
				+ commentAvatar + ", isZan=" + isZan + ", commentUserId="
				+ commentUserId + "]";
	}

}
