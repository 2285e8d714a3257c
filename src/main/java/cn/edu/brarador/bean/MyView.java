/*
 * Holds the current user's profile and counters as plain strings: nickname, name, phone, email,
 * avatar, openId, invite code, coin balance and counts of questions, replies, follows and invites.
 * Every setter stores its value unchanged, with none of the "0" defaults used in GWInfo and XGW,
 * so an unset count stays null. Numbers and the new-invite indicator are strings too, so callers
 * parse or compare text.
 */
package cn.edu.brarador.bean;

public class MyView {
	 
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAttentionAnswerCount() {
		return attentionAnswerCount;
	}

	public void setAttentionAnswerCount(String attentionAnswerCount) {
		this.attentionAnswerCount = attentionAnswerCount;
	}

	public String getCollectAnswerCount() {
		return collectAnswerCount;
	}

	public void setCollectAnswerCount(String collectAnswerCount) {
		this.collectAnswerCount = collectAnswerCount;
	}

	public String getAnswerCount() {
		return answerCount;
	}

	public void setAnswerCount(String answerCount) {
		this.answerCount = answerCount;
	}

	public String getReceiveTiwenCount() {
		return receiveTiwenCount;
	}

	public void setReceiveTiwenCount(String receiveTiwenCount) {
		this.receiveTiwenCount = receiveTiwenCount;
	}

	public String getTiwenCount() {
		return tiwenCount;
	}

	public void setTiwenCount(String tiwenCount) {
		this.tiwenCount = tiwenCount;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * The balance is kept as text; no numeric parsing or rounding is done here.
	 */
	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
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

	public String getEnterprise() {
		return enterprise;
	}

	public void setEnterprise(String enterprise) {
		this.enterprise = enterprise;
	}

	public String getCounselor() {
		return counselor;
	}

	public void setCounselor(String counselor) {
		this.counselor = counselor;
	}

	public String getAttentionMCount() {
		return attentionMCount;
	}

	public void setAttentionMCount(String attentionMCount) {
		this.attentionMCount = attentionMCount;
	}

	/**
	 * The zero test noted on the field is left to callers: this returns the raw text, such as "0"
	 * when there is none.
	 */
	public String getIsNewInviteCount() {
		return isNewInviteCount;
	}

	public void setIsNewInviteCount(String isNewInviteCount) {
		this.isNewInviteCount = isNewInviteCount;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getInviteLCount() {
		return inviteLCount;
	}

	public void setInviteLCount(String inviteLCount) {
		this.inviteLCount = inviteLCount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInviteFCount() {
		return inviteFCount;
	}

	public void setInviteFCount(String inviteFCount) {
		this.inviteFCount = inviteFCount;
	}

	/**
	 * Fields are declared after the accessors; each of the 21 fields has exactly one getter and
	 * one setter.
	 */
	private String nickname;// 用户昵称
	/**
	 * Phone and openId carry no note or format check; they are stored as given.
	 */
	private String phone;
	private String openId;
	private String email;// 邮箱
	private String coin;// 我的infoCoin余额，
	private String attentionCount;// 关注数，
	private String inviteCount;// 邀请回复数，
	private String enterprise;// 企业资信，
	private String counselor;// 小智顾问，
	private String attentionMCount;// 我的关注数，
	private String isNewInviteCount;// 是否有新邀请回复（数字为0就是没有）
	private String avatar;// 用户头像
	private String inviteLCount;// 企业信用信息
	private String name;// 用户姓名
	private String inviteFCount;// 自由人邀请回复数

	/**
	 * The counts below, like those above, get no default and stay null until set.
	 */
	private String answerCount;//我的回复数
	private String receiveTiwenCount;//我收到的提问
	private String tiwenCount;//我提出的问题
	private String inviteCode;//邀请码
	private String attentionAnswerCount;//关注的回复数(attentionAnswerCount)
	private String collectAnswerCount;//收藏的回复(collectAnswerCount)
}
