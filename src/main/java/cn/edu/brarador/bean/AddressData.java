package cn.edu.brarador.bean;

/**
 * One province, city or area row of the address database: its id and name.
 */
public class AddressData {
	private String id;
	private String name;

	public AddressData(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
