/*
 * Carries one question entry and an answer to it as plain strings: the question's id, title,
 * description, tag and images, the answer's content and prices, the counselor's id, name, company,
 * position and avatar, and the counts and flags shown with it. Every setter stores its value
 * unchanged, with none of the "0" defaults that GWInfo and XGW apply, so an unset count or flag
 * stays null. Counts and yes/no flags are all text, so callers parse or compare strings
 * themselves.
 */
package cn.edu.brarador.bean;

public class GWHDInfo {
	private String problemId;  //问题id
	private String avatar;//头像
	private String content; //回答内容(content)
	private String title;//问题首标题(title)，
	
	private String answerCount;
	private String description;
	private String company;
	private String name;
	private String problemTag;
	/**
	 * Images are held as one string; nothing here splits it into separate entries.
	 */
	private String images;
	private String counselorId;
	/**
	 * Prices are kept as text with no default; an empty price stays empty here, whereas GWInfo
	 * turns it into "0".
	 */
	private String answerPrice;
	private String inviteCount;
	private String invitePrice;
	private String isAttention;
	private String position;//职位
	private String collectCount;//问题收藏数(collectCount)，
	private String uAttentionCount;//用户关注问题数(uAttentionCount)，
	private String attentionCount;//问题关注数(attentionCount)，
	private String isCollect;//是否收藏(isCollect)，
	private String isZan;//是否赞(isZan)
	/**
	 * The like count is a separate string; nothing ties it to isZan, so setting one does not
	 * update the other.
	 */
	private String zanCount;
	private String userTag;
	private String commentCount;
	


public String getAnswerPrice() {
		return answerPrice;
	}
	public void setAnswerPrice(String answerPrice) {
		this.answerPrice = answerPrice;
	}
	public String getInvitePrice() {
		return invitePrice;
	}
	public void setInvitePrice(String invitePrice) {
		this.invitePrice = invitePrice;
	}
	/**
	 * The attention flag is raw text; what counts as true is left to the caller.
	 */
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
	public String getCollectCount() {
		return collectCount;
	}
	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}
	/**
	 * The getter has a lower-case u after get while the setter below has an upper-case U, so code
	 * that finds accessors by name must use these exact spellings.
	 */
	public String getuAttentionCount() {
		return uAttentionCount;
	}
	public void setUAttentionCount(String uAttentionCount) {
		this.uAttentionCount = uAttentionCount;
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
	
	public String getProblemId() {
		return problemId;
	}
	public void setProblemId(String problemId) {
		this.problemId = problemId;
	}
	
	/**
	 * The comment count is held as given; nothing checks that it is numeric.
	 */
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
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
	public String getCounselorId() {
		return counselorId;
	}
	public void setCounselorId(String counselorId) {
		this.counselorId = counselorId;
	}
	public String getZanCount() {
		return zanCount;
	}
	public void setZanCount(String zanCount) {
		this.zanCount = zanCount;
	}
	public String getUserTag() {
		return userTag;
	}
	public void setUserTag(String userTag) {
		this.userTag = userTag;
	}
	public String getIsCollect() {
		return isCollect;
	}
	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}
	public String getIsZan() {
		return isZan;
	}
	public void setIsZan(String isZan) {
		this.isZan = isZan;
	}
	
	
}
