/*
 * Gives one shared SQLite handle over the province, city and area tables and reads their rows into
 * AddressData lists of ID and name. The first getInstance call opens the database through
 * MySqliteHelper, which creates the three tables when the file is new; later calls reuse that
 * instance. Each query walks its cursor from moveToFirst until moveToNext returns false, then
 * closes it, so a query with no matching rows yields an empty list, never null. Area rows link to
 * cities through areaPID, and cities link to provinces through cityPID.
 */
package cn.edu.brarador.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.edu.brarador.bean.AddressData;

import java.util.ArrayList;

/**
 * 数据库管理类，对数据库进行增删改查操作
 */
public class DBManager {
	private SQLiteDatabase mDB;
	private static DBManager mInstance;

	/**
	 * Synchronized so that concurrent first calls build only one instance; the context is used
	 * only on the first call.
	 */
	public static synchronized DBManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DBManager(context);
		}
		return mInstance;
	}

	private DBManager(Context context) {
		MySqliteHelper helper = new MySqliteHelper(context);
		// Opening the database writable here triggers MySqliteHelper.onCreate when the database
		// file does not exist yet.
		mDB = helper.getWritableDatabase();
	}

	public ArrayList<AddressData> queryProvince() {
		Cursor cursor = mDB.query(ProvinceColumns.TABLE_NAME, null, null, null,
				null, null, null);
		boolean hasNext = cursor.moveToFirst();
		ArrayList<AddressData> mData = new ArrayList<AddressData>();

		while (hasNext) {
			String id = cursor.getString(cursor
					.getColumnIndex(ProvinceColumns.COLUMN_PROVINCE_ID));
			String name = cursor.getString(cursor
					.getColumnIndex(ProvinceColumns.COLUMN_PROVINCE_NAME));
			AddressData info = new AddressData(id, name);
			mData.add(info);
			hasNext = cursor.moveToNext();
		}
		cursor.close();
		return mData;
	}

	/**
	 * Stores every entry with cityID as its areaPID, so queryAreaOfCity(cityID) returns it;
	 * nothing prevents duplicates, so calling twice with the same list inserts each row twice.
	 */
	public void insertAre(String cityID, ArrayList<AddressData> addressDatas) {

		Cursor cursor = mDB.query(AreaColumns.TABLE_NAME, null, null, null,
				null, null, null);
		for (AddressData info : addressDatas) {
			ContentValues values = new ContentValues();
			values.put(AreaColumns.COLUMN_AREA_ID, info.getId());
			values.put(AreaColumns.COLUMN_AREA_PID, cityID);
			values.put(AreaColumns.COLUMN_AREA_NAME, info.getName());
			mDB.insert(AreaColumns.TABLE_NAME, null, values);
		}
		cursor.close();

	}

	public ArrayList<AddressData> queryCityOfProvince(String id) {
		// The ? placeholder binds id as the cityPID to match.
		Cursor cursor = mDB.query(CityColumns.TABLE_NAME, null,
				CityColumns.COLUMN_CITY_PID + "=?", new String[] { id }, null,
				null, null);
		boolean hasNext = cursor.moveToFirst();
		ArrayList<AddressData> mData = new ArrayList<AddressData>();

		while (hasNext) {
			String cityID = cursor.getString(cursor
					.getColumnIndex(CityColumns.COLUMN_CITY_ID));
			String name = cursor.getString(cursor
					.getColumnIndex(CityColumns.COLUMN_CITY_NAME));
			AddressData info = new AddressData(cityID, name);
			mData.add(info);
			hasNext = cursor.moveToNext();
		}
		cursor.close();
		return mData;
	}

	public ArrayList<AddressData> queryAreaOfCity(String id) {
		Cursor cursor = mDB.query(AreaColumns.TABLE_NAME, null,
				AreaColumns.COLUMN_AREA_PID + "=?", new String[] { id }, null,
				null, null);
		boolean hasNext = cursor.moveToFirst();
		ArrayList<AddressData> mData = new ArrayList<AddressData>();

		while (hasNext) {
			String id1 = cursor.getString(cursor
					.getColumnIndex(AreaColumns.COLUMN_AREA_ID));
			String name = cursor.getString(cursor
					.getColumnIndex(AreaColumns.COLUMN_AREA_NAME));
			AddressData info = new AddressData(id1, name);
			mData.add(info);
			hasNext = cursor.moveToNext();
		}
		cursor.close();
		return mData;
	}

	/**
	 * Without an argument, every city row is returned, whatever its province.
	 */
	public ArrayList<AddressData> queryCityOfProvince() {
		Cursor cursor = mDB.query(CityColumns.TABLE_NAME, null, null, null,
				null, null, null);
		boolean hasNext = cursor.moveToFirst();
		ArrayList<AddressData> mData = new ArrayList<AddressData>();

		while (hasNext) {
			String id = cursor.getString(cursor
					.getColumnIndex(CityColumns.COLUMN_CITY_ID));
			String name = cursor.getString(cursor
					.getColumnIndex(CityColumns.COLUMN_CITY_NAME));
			AddressData info = new AddressData(id, name);
			mData.add(info);
			hasNext = cursor.moveToNext();
		}
		cursor.close();
		return mData;
	}

	public void delete(String table_name) {
		// A null where clause deletes every row but keeps the table itself.
		mDB.delete(table_name, null, null);
	}
}
