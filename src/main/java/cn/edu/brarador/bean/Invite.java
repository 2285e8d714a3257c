package cn.edu.brarador.bean;

/**
 * One offline meeting invitation, parsed from listInvite.do invites[]. name is the other party: the
 * counselor of a sent invitation, the inviter of a received one. Field names are the JSON keys; all
 * values are text.
 */
public class Invite {
	private String name;
	private String content;//主题
	private String address;
	private String date;//yyyy-MM-dd
	private String startTime;//HH:mm
	private String endTime;
	private String money;
	private String state;//0 待支付, 1 已支付, 2 已接受, 3 已拒绝, 4 已完成, 5 已取消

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
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
}
