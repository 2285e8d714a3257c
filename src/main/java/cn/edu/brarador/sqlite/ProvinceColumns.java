/*
 * Holds the province table's name and column names and builds its create statement.
 */
package cn.edu.brarador.sqlite;

public class ProvinceColumns extends BaseColumns {
	public final static String TABLE_NAME = "province";
	public static final String COLUMN_PROVINCE_ID = "provinceID";
	public static final String COLUMN_PROVINCE_NAME = "provinceName";

	/**
	 * Yields: create table if not exists province(id integer primary key autoincrement,provinceID
	 * varchar(64),provinceName varchar(64)).
	 */
	public static String getCreateTableSql() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(CREATE_TABLE);
		buffer.append(TABLE_NAME);
		buffer.append(START_SQL);// id
		buffer.append(COLUMN_PROVINCE_ID);
		buffer.append(VARCHAR_64);// provinceID
		buffer.append(COLUMN_PROVINCE_NAME);
		buffer.append(END_CREATE_SQL); // provinceName
		return buffer.toString();
	}
}
