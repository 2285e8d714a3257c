/*
 * Holds one answer record as eleven String fields behind getter and setter pairs that pass values
 * through unchanged; nothing here validates, trims or converts them, and a field never set stays
 * null.
 */
package cn.edu.brarador.bean;

/**
 * One answer of a problem, parsed from listProblemAnswer.do answers[]. Field names are the JSON keys;
 * all values are text.
 */
public class Answer {
	private String answerId;
	/**
	 * Both ids, counselorId and answerId, are kept as text and never checked, so an empty or null
	 * id passes through to whatever reads it.
	 */
	private String counselorId;
	/**
	 * isAttention is a text flag, not a boolean, so callers compare its string value.
	 */
	private String isAttention;
	/**
	 * zanCount and commentCount are text; any arithmetic on them needs parsing by the caller
	 * first, including handling of null or non-numeric values.
	 */
	private String zanCount;
	private String commentCount;
	private String avatar;
	private String name;
	private String company;
	private String position;
	private String tag;
	private String content;

	public String getAnswerId() {
		return answerId;
	}
	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}
	public String getCounselorId() {
		return counselorId;
	}
	public void setCounselorId(String counselorId) {
		this.counselorId = counselorId;
	}
	public String getIsAttention() {
		return isAttention;
	}
	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}
	public String getZanCount() {
		return zanCount;
	}
	public void setZanCount(String zanCount) {
		this.zanCount = zanCount;
	}
	public String getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
