/*
 * Holds the city table's name and column names and builds its create statement; cityPID holds the
 * province ID that queryCityOfProvince filters on.
 */
package cn.edu.brarador.sqlite;

public class CityColumns extends BaseColumns {
	public final static String TABLE_NAME = "city";
	public static final String COLUMN_CITY_ID = "cityID";
	public static final String COLUMN_CITY_PID = "cityPID";
	public static final String COLUMN_CITY_NAME = "cityName";

	/**
	 * Yields: create table if not exists city(id integer primary key autoincrement,cityID
	 * varchar(64),cityPID varchar(64),cityName varchar(64)).
	 */
	public static String getCreateTableSql() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(CREATE_TABLE);
		buffer.append(TABLE_NAME);
		buffer.append(START_SQL);// id
		buffer.append(COLUMN_CITY_ID);
		buffer.append(VARCHAR_64);// cityID
		buffer.append(COLUMN_CITY_PID);
		buffer.append(VARCHAR_64);// cityPID
		buffer.append(COLUMN_CITY_NAME);
		buffer.append(END_CREATE_SQL); // cityName
		return buffer.toString();
	}
}
