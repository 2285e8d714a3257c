/*
 * Holds the eleven text values of one search hit as plain getter and setter pairs, with no checks
 * or conversion. JsonUtil fills it by matching each field name to a JSON key and calling the
 * setter named after that field. Renaming a field cuts it off from its key. A field without a
 * matching setter is set directly.
 */
package cn.edu.brarador.bean;

/**
 * One counselor found by search, parsed from searchKeys*.do counselorInfo.counselors[]. Field names
 * are the JSON keys; all values are text.
 */
public class XGWSearch {
	private String counselorId;
	/**
	 * Kept as the reply's text, not as a boolean, so compare it as a string.
	 */
	private String isAttention;
	/**
	 * This count and the ones below are numbers as text, so a caller parses them; a JSON null
	 * arrives as the text "null".
	 */
	private String attentionCount;
	private String position;
	private String description;
	private String answerCount;
	private String tag;
	private String inviteCount;
	private String company;
	private String name;
	private String avatar;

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
	public String getAttentionCount() {
		return attentionCount;
	}
	public void setAttentionCount(String attentionCount) {
		this.attentionCount = attentionCount;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getAnswerCount() {
		return answerCount;
	}
	public void setAnswerCount(String answerCount) {
		this.answerCount = answerCount;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getInviteCount() {
		return inviteCount;
	}
	public void setInviteCount(String inviteCount) {
		this.inviteCount = inviteCount;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
