/*
 * Holds one video detail and its counselor as sixteen String fields behind getter and setter pairs
 * that pass values through unchanged; no field is validated or converted, and a field never set
 * stays null.
 */
package cn.edu.brarador.bean;

/**
 * One video's detail with its counselor, parsed from videoDetail.do videoDetail. Field names are the
 * JSON keys; all values are text.
 */
public class VideoDetil {
	/**
	 * url is stored as given, with no check that it is well formed.
	 */
	private String url;
	/**
	 * isAttention is a text flag, compared as a string by callers rather than tested as a boolean.
	 */
	private String isAttention;
	/**
	 * counselorId is the only id held here; the video itself has no id field in this class.
	 */
	private String counselorId;
	/**
	 * attentionCount, answerCount, inviteCount and playCount are text; any arithmetic needs
	 * parsing first, with null and non-numeric values left to the caller.
	 */
	private String attentionCount;
	private String answerCount;
	private String inviteCount;
	private String avatar;
	private String name;
	private String company;
	private String position;
	private String tag;
	private String description;
	/**
	 * content, description and title are three separate texts, none of them trimmed or
	 * length-checked.
	 */
	private String content;
	private String title;
	private String logo;
	private String playCount;

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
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
	public String getInviteCount() {
		return inviteCount;
	}
	public void setInviteCount(String inviteCount) {
		this.inviteCount = inviteCount;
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
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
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
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getPlayCount() {
		return playCount;
	}
	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}
}
