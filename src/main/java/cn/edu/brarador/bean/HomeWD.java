/*
 * Holds one home-page question entry as four strings: the question id, title, description and
 * image, each stored and returned unchanged with no defaults.
 */
package cn.edu.brarador.bean;

public class HomeWD {
	private String problemHomeId;//问题id(problemHomeId)，
	private String homeTitle;//标题(homeTitle)，
	private String homeDesc;//描述(homeDesc)
	/**
	 * The image is kept as a single string like the other fields.
	 */
	private String homeImage;//图片
	public String getHomeImage() {
		return homeImage;
	}
	public void setHomeImage(String homeImage) {
		this.homeImage = homeImage;
	}
	public String getProblemHomeId() {
		return problemHomeId;
	}
	public void setProblemHomeId(String problemHomeId) {
		this.problemHomeId = problemHomeId;
	}
	public String getHomeTitle() {
		return homeTitle;
	}
	public void setHomeTitle(String homeTitle) {
		this.homeTitle = homeTitle;
	}
	public String getHomeDesc() {
		return homeDesc;
	}
	public void setHomeDesc(String homeDesc) {
		this.homeDesc = homeDesc;
	}
}
