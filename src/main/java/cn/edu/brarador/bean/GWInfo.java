/*
 * Holds a counselor's profile for display and fills gaps as values are set: empty counts or the
 * text "null" become "0", empty prices become "0", an empty case description becomes a fixed
 * placeholder text, and a JSON array of share topics becomes a numbered list. The other setters
 * store values unchanged. Each normalising setter calls isEmpty on its argument, so it needs a
 * non-null string.
 */
package cn.edu.brarador.bean;

import org.json.JSONArray;
import org.json.JSONException;

public class GWInfo {

	public String getAnswerCount() {
		return answerCount;
	}
	public void setAnswerCount(String answerCount) {
		// Both "" and the text "null" become "0", so this count never reads back as either; "12"
		// is stored as is.
		if(answerCount.isEmpty()||answerCount.equals("null")) answerCount="0";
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
	public String getIsAttention() {
		return isAttention;
	}
	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}
	public String getAnswerPrice() {
		return answerPrice;
	}
	public void setAnswerPrice(String answerPrice) {
		// Only an empty price becomes "0"; the text "null" is kept, unlike in the count setters.
		this.answerPrice = answerPrice.isEmpty() ? "0" : answerPrice;
	}
	public String getInvitePrice() {
		return invitePrice;
	}
	public void setInvitePrice(String invitePrice) {
		this.invitePrice = invitePrice.isEmpty() ? "0" : invitePrice;
	}
	public String getCaseDesc() {
		return caseDesc;
	}
	public void setCaseDesc(String caseDesc) {
		// An empty description takes the same placeholder text used for share topics.
		this.caseDesc = caseDesc.isEmpty() ? "暂无信息" : caseDesc;
	}

	public String getShareTopic() {
		return shareTopic;
	}

	public void setShareTopic(String shareTopic) {
		// Empty input skips parsing and takes the placeholder directly.
		if(shareTopic.isEmpty()) shareTopic = "暂无信息";
		else {
			try {
				String temp = "";
				JSONArray arr= new JSONArray(shareTopic);
				for (int i = 0; i < arr.length(); i++) {
					// Empty entries are skipped but still use up their number: ["a","","b"] builds
					// "\n1.a\n3.b".
					if(!arr.getString(i).isEmpty())
					temp+="\n"+(i+1)+"."+arr.getString(i);
				}
				// substring(1) drops the leading newline, so the example above becomes "1.a\n3.b";
				// if no entry was kept, temp stays empty and the last line swaps in the
				// placeholder.
				if(!temp.isEmpty())
					shareTopic = temp.substring(1);
				else
					shareTopic = temp;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		this.shareTopic = shareTopic.isEmpty() ? "暂无信息" : shareTopic ;
	}

	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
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
		if(inviteCount.isEmpty()||inviteCount.equals("null")) inviteCount="0";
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
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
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
	public String getCounselorId() {
		return counselorId;
	}
	public void setCounselorId(String counselorId) {
		this.counselorId = counselorId;
	}
	private String avatar;
	private String description;
	private String name;
	private String company;
	private String enterprise;
	private String counselor;
	private String tag;
	private String attentionCount;
	private String inviteCount;
	private String position;
	private String shareTopic;
	private String caseDesc;
	private String invitePrice;
	private String answerPrice;
	private String isAttention;
	private String receiveTiwenCount;
	private String tiwenCount;
	private String answerCount;
	private String counselorId;
	
}
