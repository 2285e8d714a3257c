/*
 * Plain text holder for one video entry, filled by JsonUtil through the setter named after each
 * field; it does no parsing or checking of its own.
 */
package cn.edu.brarador.bean;

/**
 * One video of the video list, parsed from listVideo.do videos[] and searchKeys*.do
 * videoInfo.videos[]. Field names are the JSON keys; all values are text.
 */
public class XSPVideo {
	private String videoId;
	private String logo;
	private String title;
	/**
	 * A number as text, so a caller doing arithmetic parses it; a JSON null arrives as the text
	 * "null".
	 */
	private String playCount;
	private String name;
	private String company;
	private String position;
	private String tag;

	public String getVideoId() {
		return videoId;
	}
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPlayCount() {
		return playCount;
	}
	public void setPlayCount(String playCount) {
		this.playCount = playCount;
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
}
