/*
 * Holds one user record as eleven String fields behind getter and setter pairs that pass values
 * through unchanged, so a field never set stays null.
 */
package cn.edu.brarador.bean;

/**
 * One followed or following user, parsed from listAttentionUser.do and listAttentionMeUser.do
 * attentionUsers[]. Field names are the JSON keys; all values are text.
 */
public class SCUser {
	/**
	 * userId is the record's id, kept as text with no check for form or emptiness.
	 */
	private String userId;
	private String avatar;
	private String title;
	private String name;
	private String company;
	private String position;
	private String tag;
	/**
	 * The three counts are text; any sum or comparison needs parsing by the caller, which must
	 * also handle null or non-numeric values.
	 */
	private String answerCount;
	private String attentionCount;
	private String inviteCount;
	/**
	 * isAttention is a text flag rather than a boolean, so callers compare its string value;
	 * setIsAttention changes it in place with no check on the value given.
	 */
	private String isAttention;

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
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
	public String getAnswerCount() {
		return answerCount;
	}
	public void setAnswerCount(String answerCount) {
		this.answerCount = answerCount;
	}
	public String getAttentionCount() {
		return attentionCount;
	}
	public void setAttentionCount(String attentionCount) {
		this.attentionCount = attentionCount;
	}
	public String getInviteCount() {
		return inviteCount;
	}
	public void setInviteCount(String inviteCount) {
		this.inviteCount = inviteCount;
	}
	public String getIsAttention() {
		return isAttention;
	}
	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}
}
