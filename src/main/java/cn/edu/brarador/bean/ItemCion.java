package cn.edu.brarador.bean;

/**
 * One coin record, parsed from listCoinRecord.do coinRecords[]. Field names are the JSON keys; all
 * values are text.
 */
public class ItemCion {
	private String date;
	private String content;
	private String coin;

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCoin() {
		return coin;
	}
	public void setCoin(String coin) {
		this.coin = coin;
	}
}
