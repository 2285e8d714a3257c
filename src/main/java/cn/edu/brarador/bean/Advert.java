package cn.edu.brarador.bean;

import java.io.Serializable;

/**
 * One advert of the home banner, parsed from homeInfo.do adverts[]. Field names are the JSON keys; all
 * values are text. extras holds JSON text.
 */
public class Advert implements Serializable {
	private String advertId;
	private String title;
	private String image;
	private String type;//"0" detail, "1" counselor campaign, "2" login, "3" problem
	private String extras;

	public String getAdvertId() {
		return advertId;
	}
	public void setAdvertId(String advertId) {
		this.advertId = advertId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getExtras() {
		return extras;
	}
	public void setExtras(String extras) {
		this.extras = extras;
	}
}
