/*
 * Holds a short counselor summary that can be serialized, built either empty or from all eleven
 * fields at once. The setters for the answer, attention and invite counts turn an empty string or
 * the text "null" into "0", but the eleven-argument constructor assigns fields directly, so values
 * passed there skip that step.
 */
package cn.edu.brarador.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
 * removing fields changes it.
 */
public class XGW  implements Serializable{
	private String isAttention;
	private String position;//职位
	private String title;//顾问标签
	private String answerCount;//顾问的回复数
	private String attentionCount;//问题关注数
	private String tag;
	private String inviteCount;
	private String company;
	private String name;
	private String avatar;
	private String counselorId;
	
	/**
	 * Leaves every field null until a setter runs.
	 */
	public XGW() {
		super();
	}
	
	/**
	 * Arguments follow field order; all are strings, so swapping two still compiles and callers
	 * must keep this order.
	 */
	public XGW(String isAttention, String position, String title,
			String answerCount, String attentionCount, String tag,
			String inviteCount, String company, String name, String avatar,
			String counselorId) {
		super();
		this.isAttention = isAttention;
		this.position = position;
		this.title = title;
		this.answerCount = answerCount;
		this.attentionCount = attentionCount;
		this.tag = tag;
		this.inviteCount = inviteCount;
		this.company = company;
		this.name = name;
		this.avatar = avatar;
		this.counselorId = counselorId;
	}


	public String getIsAttention() {
		return isAttention;
	}
	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAnswerCount() {
		return answerCount;
	}
	public void setAnswerCount(String answerCount) {
		// Same rule as in GWInfo: setAnswerCount("null") stores "0"; a null argument fails on
		// isEmpty.
		if(answerCount.isEmpty()||answerCount.equals("null")) answerCount="0";
		this.answerCount = answerCount;
	}
	public String getAttentionCount() {
		return attentionCount;
	}
	public void setAttentionCount(String attentionCount) {
		if(attentionCount.isEmpty()||attentionCount.equals("null")) attentionCount="0";
		this.attentionCount = attentionCount;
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
		// Matches the other two count setters, so "" or "null" reads back as "0".
		if(inviteCount.isEmpty()||inviteCount.equals("null")) inviteCount="0";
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
	public String getCounselorId() {
		return counselorId;
	}
	public void setCounselorId(String counselorId) {
		this.counselorId = counselorId;
	}
	

	
}
