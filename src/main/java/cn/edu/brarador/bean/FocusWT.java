package cn.edu.brarador.bean;

/**
 * One problem in the follow and question lists, parsed from listAttentionProblem.do,
 * listProblemTiWen.do problems[] and counselorDetailListAnswer.do answers[]. Field names are the JSON
 * keys; all values are text.
 */
public class FocusWT {
	private String problemId;
	private String title;
	private String answerCount;
	private String attentionCount;
	private String del;//"1": the problem was deleted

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
	public String getDel() {
		return del;
	}
	public void setDel(String del) {
		this.del = del;
	}
}
