/*
 * Opens or creates the xw.db database at version 1 and builds the province, city and area tables
 * when the database is first created.
 */
package cn.edu.brarador.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqliteHelper extends SQLiteOpenHelper {
	private static final int VERSION = 1;

	public MySqliteHelper(Context context) {
		super(context, "xw.db", null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建省、市、区三张表
		db.execSQL(ProvinceColumns.getCreateTableSql());
		db.execSQL(CityColumns.getCreateTableSql());
		db.execSQL(AreaColumns.getCreateTableSql());
	}

	/**
	 * Does nothing, so raising VERSION would leave the existing tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
