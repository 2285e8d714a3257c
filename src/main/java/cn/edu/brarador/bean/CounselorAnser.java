/*
 * Holds one answer record as eight String fields behind getter and setter pairs that store and
 * return values unchanged, with no checks or conversion; a field never set stays null.
 */
package cn.edu.brarador.bean;

/**
 * One answer of a counselor, parsed from listCounselorAnswer.do answers[]. Field names are the JSON
 * keys; all values are text.
 */
public class CounselorAnser {
	private String title;
	private String content;
	/**
	 * The three counts are kept as text, so a caller must parse them before doing arithmetic and
	 * handle null or non-numeric values itself.
	 */
	private String answerCount;
	private String attentionCount;
	private String commentCount;
	/**
	 * answerId and problemId are separate ids kept as text, so one row can point both to the
	 * answer and to its problem; neither is checked for form.
	 */
	private String answerId;
	private String problemId;
	private String del;//"1": the problem was deleted

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
	public String getDel() {
		return del;
	}
	public void setDel(String del) {
		this.del = del;
	}
}
