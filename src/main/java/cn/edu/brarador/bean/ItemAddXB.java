/*
 * Pairs a text value with a selected flag, both set by the constructor and changeable later
 * through setters.
 */
package cn.edu.brarador.bean;

public class ItemAddXB {

	public ItemAddXB(String xb, boolean isSelect) {
		super();
		this.xb = xb;
		this.isSelect = isSelect;
	}

	private String xb;
	private boolean isSelect;

	public String getXb() {
		return xb;
	}

	public void setXb(String xb) {
		this.xb = xb;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

}
