package cn.edu.brarador.bean;

/**
 * One industry: its name and type code, and whether it is selected in a filter.
 */
public class ItemHY {
	private String name;
	private String type;
	private boolean isSelect;

	public ItemHY(String name, String type) {
		super();
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}
	public String getType() {
		return type;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
