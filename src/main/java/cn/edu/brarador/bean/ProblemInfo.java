/*
 * Holds one problem detail as nine String fields behind getter and setter pairs; it can be
 * serialized whole because every field is a String, which is itself Serializable.
 */
package cn.edu.brarador.bean;

import java.io.Serializable;

/**
 * One problem's detail, parsed from problemDetail.do problem. Field names are the JSON keys; all
 * values are text. problemTag is space-separated, images comma-separated.
 */
public class ProblemInfo implements Serializable {
	private String title;
	private String name;
	private String content;
	private String userId;
	private String attentionCount;
	private String answerCount;
	/**
	 * isAttProblem is a text flag, so callers compare its string value rather than test a boolean.
	 */
	private String isAttProblem;
	/**
	 * problemTag and images stay as single joined strings; nothing here splits them, so callers
	 * split on the separators and handle null or empty text, bearing in mind that splitting an
	 * empty string yields one empty element rather than none.
	 */
	private String problemTag;
	private String images;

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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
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
	public String getProblemTag() {
		return problemTag;
	}
	public void setProblemTag(String problemTag) {
		this.problemTag = problemTag;
	}
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
}
