/*
 * Holds the user's profile as eighteen String fields behind getter and setter pairs that store and
 * return values as given, with no validation, trimming or conversion, so any code holding a
 * reference can change it field by field.
 */
package cn.edu.brarador.bean;

/**
 * The logged-in user (AppConfig.user), parsed from userInfo.do data; userId is set by hand. Field
 * names are the JSON keys (the position key is spelled postion, as getPostion reads it).
 */
public class User {
	/**
	 * userId stays null until setUserId is called; nothing here derives it from the other fields.
	 */
	private String userId;
	private String name;
	private String avatar;
	private String gender;//"1" 先生, "0" 女士
	private String description;
	private String tag;
	private String address;
	private String company;
	/**
	 * Keep this spelling in the field and in getPostion and setPostion: the key is postion, so
	 * renaming either to position would stop that value from matching.
	 */
	private String postion;
	/**
	 * type1, type2 and zhineng are kept as opaque text; nothing here checks them against any list
	 * of allowed values.
	 */
	private String type1;
	private String type2;
	private String zhineng;
	private String positionDirection;
	private String shareTopic;
	private String caseDesc;
	/**
	 * answerPrice and invitePrice are text, not numbers; a caller must parse them before any
	 * calculation and handle null, empty or non-numeric values.
	 */
	private String answerPrice;
	private String invitePrice;
	/**
	 * nameCard is held as plain text like the rest; nothing here loads or checks what it refers
	 * to.
	 */
	private String nameCard;

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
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
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getPostion() {
		return postion;
	}
	public void setPostion(String postion) {
		this.postion = postion;
	}
	public String getType1() {
		return type1;
	}
	public void setType1(String type1) {
		this.type1 = type1;
	}
	public String getType2() {
		return type2;
	}
	public void setType2(String type2) {
		this.type2 = type2;
	}
	public String getZhineng() {
		return zhineng;
	}
	public void setZhineng(String zhineng) {
		this.zhineng = zhineng;
	}
	public String getPositionDirection() {
		return positionDirection;
	}
	public void setPositionDirection(String positionDirection) {
		this.positionDirection = positionDirection;
	}
	public String getShareTopic() {
		return shareTopic;
	}
	public void setShareTopic(String shareTopic) {
		this.shareTopic = shareTopic;
	}
	public String getCaseDesc() {
		return caseDesc;
	}
	public void setCaseDesc(String caseDesc) {
		this.caseDesc = caseDesc;
	}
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
	public String getNameCard() {
		return nameCard;
	}
	public void setNameCard(String nameCard) {
		this.nameCard = nameCard;
	}
}
