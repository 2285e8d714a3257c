/*
 * Holds one home-page video entry: its id, image, title and description, all plain strings stored
 * and returned unchanged.
 */
package cn.edu.brarador.bean;

public class HomeVideo {
	public String getHomeImage() {
		return homeImage;
	}

	public void setHomeImage(String homeImage) {
		this.homeImage = homeImage;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	/**
	 * The image value is stored as given; no check of its form is made.
	 */
	private String homeImage;
	private String videoId;
	private String homeTitle;//标题(homeTitle)
	private String homeDesc;//描述(homeDesc)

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
