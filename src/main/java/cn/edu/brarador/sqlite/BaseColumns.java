/*
 * SQL fragments that the column classes concatenate into create-table statements.
 */
package cn.edu.brarador.sqlite;

public class BaseColumns {
	public static final String ID = "id";
	public static final String INTEGER = " integer,";
	public static final String CREATE_TABLE = "create table if not exists ";
	public static final String INTEGER_PRIMARY_KEY = " integer primary key autoincrement,";
	public static final String VARCHAR_64 = " varchar(64),";
	/**
	 * Closes the column list, so it goes only after the last column.
	 */
	public static final String END_CREATE_SQL = " varchar(64))";
	/**
	 * Opens the column list with the autoincrement id, right after the table name.
	 */
	public static final String START_SQL = "(id integer primary key autoincrement,";
	public static final String TEXT = " text,";
}
