/*
 * Holds one detail record as six plain String fields, each read and written only through its
 * getter and setter pair, which pass the value through unchanged with no check, trimming or
 * conversion, so a null or empty value stays as given.
 */
package cn.edu.brarador.bean;

/**
 * One advert's detail, parsed from advertDetail.do advertDetail. Field names are the JSON keys; all
 * values are text.
 */
public class AdvertDeatil {
	private String html;
	private String isCollect;
	private String isZan;
	/**
	 * The three counts are text, not numbers; a caller that adds to them or compares them must
	 * parse them first and handle a null or non-numeric value itself.
	 */
	private String collectCount;
	private String zanCount;
	private String commentCount;

	public String getHtml() {
		return html;
	}
	public void setHtml(String html) {
		this.html = html;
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
	public String getCollectCount() {
		return collectCount;
	}
	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}
	public String getZanCount() {
		return zanCount;
	}
	public void setZanCount(String zanCount) {
		this.zanCount = zanCount;
	}
	public String getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
}
