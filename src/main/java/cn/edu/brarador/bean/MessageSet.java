/*
 * Pairs a name with a boolean flag, set together by the only constructor and changeable through
 * setters.
 */
package cn.edu.brarador.bean;

public class MessageSet {
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isT() {
		return isT;
	}

	public void setT(boolean isT) {
		this.isT = isT;
	}

	private String name;
	private boolean isT;

	public MessageSet(String name, boolean isT) {
		super();
		this.name = name;
		this.isT = isT;
	}

}
