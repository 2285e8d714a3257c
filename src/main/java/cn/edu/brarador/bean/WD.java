/*
 * Holds one problem and its featured answer as sixteen String fields behind getter and setter
 * pairs that pass values through unchanged; nothing is trimmed or converted, and a field never set
 * stays null.
 */
package cn.edu.brarador.bean;

/**
 * One problem with its featured answer, parsed from listProblem.do, listProblemHomeItem.do and
 * searchKeys*.do problems[]. Field names are the JSON keys; all values are text. The position key is
 * spelled positon, as getPositon reads it.
 */
public class WD {
	/**
	 * problemId names the problem and answerId the featured answer; both are kept as text with no
	 * check on their form.
	 */
	private String problemId;
	private String title;
	private String attentionCount;
	private String answerCount;
	/**
	 * isAttProblem and isAttention are separate text flags with similar names; setting one never
	 * touches the other, and callers compare both as strings.
	 */
	private String isAttProblem;
	private String counselorId;//"0" or empty: no answer
	private String avatar;
	private String name;
	private String isAttention;
	private String company;
	/**
	 * Keep this spelling in the field and in getPositon and setPositon; it differs from position
	 * in Answer and postion in User, so copying between these beans needs each name mapped by
	 * hand.
	 */
	private String positon;
	private String tag;
	/**
	 * answer is stored whole as given, with no trimming or length limit.
	 */
	private String answer;
	private String answerId;
	/**
	 * zanCount and commentCount are text; arithmetic on them needs parsing by the caller first,
	 * including handling of null or non-numeric values.
	 */
	private String zanCount;
	private String commentCount;

	public String getProblemId() {
		return problemId;
	}
	public void setProblemId(String problemId) {
		this.problemId = problemId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAttentionCount() {
		return attentionCount;
	}
	public void setAttentionCount(String attentionCount) {
		this.attentionCount = attentionCount;
	}
	public String getAnswerCount() {
		return answerCount;
	}
	public void setAnswerCount(String answerCount) {
		this.answerCount = answerCount;
	}
	public String getIsAttProblem() {
		return isAttProblem;
	}
	public void setIsAttProblem(String isAttProblem) {
		this.isAttProblem = isAttProblem;
	}
	public String getCounselorId() {
		return counselorId;
	}
	public void setCounselorId(String counselorId) {
		this.counselorId = counselorId;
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
	public String getIsAttention() {
		return isAttention;
	}
	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getPositon() {
		return positon;
	}
	public void setPositon(String positon) {
		this.positon = positon;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getAnswerId() {
		return answerId;
	}
	public void setAnswerId(String answerId) {
		this.answerId = answerId;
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
}
