/*
 * Holds the area table's name and column names and builds its create statement; areaPID stores the
 * ID of the parent city.
 */
package cn.edu.brarador.sqlite;

public class AreaColumns extends BaseColumns {
	public final static String TABLE_NAME = "area";
	public static final String COLUMN_AREA_ID = "areaID";
	public static final String COLUMN_AREA_PID = "areaPID";
	public static final String COLUMN_AREA_NAME = "areaName";

	/**
	 * Yields: create table if not exists area(id integer primary key autoincrement,areaID
	 * varchar(64),areaPID varchar(64),areaName varchar(64)).
	 */
	public static String getCreateTableSql() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(CREATE_TABLE);
		buffer.append(TABLE_NAME);
		buffer.append(START_SQL);// id
		buffer.append(COLUMN_AREA_ID);
		buffer.append(VARCHAR_64);// areaID
		buffer.append(COLUMN_AREA_PID);
		buffer.append(VARCHAR_64);// areaPID
		buffer.append(COLUMN_AREA_NAME);
		buffer.append(END_CREATE_SQL); // areaName
		return buffer.toString();
	}
}
