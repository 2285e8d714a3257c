package cn.edu.brarador.bean;

/**
 * One row of the profile menu: icon resource, label and the number shown beside it.
 */
public class SetData {
	private int res;
	private String name;
	private String number;

	public SetData(int res, String name, String number) {
		super();
		this.res = res;
		this.name = name;
		this.number = number;
	}

	public int getRes() {
		return res;
	}
	public String getName() {
		return name;
	}
	public String getNumber() {
		return number;
	}
}
