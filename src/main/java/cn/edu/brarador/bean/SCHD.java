/*
 * Holds one collected answer as thirteen String fields behind getter and setter pairs that store
 * and return values as given, with no validation, trimming or conversion; a field never set stays
 * null.
 */
package cn.edu.brarador.bean;

/**
 * One collected answer, parsed from listCollectAnswer.do answers[]. Field names are the JSON keys; all
 * values are text.
 */
public class SCHD {
	private String avatar;
	private String title;
	private String name;
	/**
	 * isAttention is a text flag, so callers compare its string value rather than test a boolean.
	 */
	private String isAttention;
	/**
	 * counselorId, answerId and problemId are three separate ids kept as text, none of them
	 * checked for form or emptiness.
	 */
	private String counselorId;
	private String company;
	private String position;
	/**
	 * The tag field is named userTag here, unlike the tag of Answer or SCUser, so code that copies
	 * between these beans must map it by hand.
	 */
	private String userTag;
	private String content;
	/**
	 * zanCount and commentCount are text; arithmetic on them needs parsing first.
	 */
	private String zanCount;
	private String commentCount;
	private String answerId;
	private String problemId;

	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIsAttention() {
		return isAttention;
	}
	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}
	public String getCounselorId() {
		return counselorId;
	}
	public void setCounselorId(String counselorId) {
		this.counselorId = counselorId;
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
	public String getUserTag() {
		return userTag;
	}
	public void setUserTag(String userTag) {
		this.userTag = userTag;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
	public String getAnswerId() {
		return answerId;
	}
	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}
	public String getProblemId() {
		return problemId;
	}
	public void setProblemId(String problemId) {
		this.problemId = problemId;
	}
}
