/*
 * Reads provinces and cities from an SQLite database into Province objects. All three queries go
 * through find, which closes both the cursor and the database it was given. The caller must
 * therefore pass a newly opened database for each call.
 */
package cn.com.syvovik.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import cn.com.syvovik.bean.Province;

/**
 * 省市数据库查询，查询后关闭数据库
 */
public class DButil {

	// 所有省份
	public static List<Province> findAll(SQLiteDatabase db) {
		// Province rows put the id in the Province's first field.
		return find(db, "select id, name from province order by id", null);
	}

	// 省份下的城市
	public static List<Province> findAllByCode(SQLiteDatabase db, String provinceId) {
		// City rows put the city code in the same first field that holds the id for provinces.
		return find(db, "select code, name from city where province_id = ? order by code",
				new String[] { provinceId });
	}

	// 城市代码对应的名称
	public static String findCityNameByCityCode(SQLiteDatabase db, String code) {
		List<Province> list = find(db, "select code, name from city where code = ?",
				new String[] { code });
		// With no matching code, the result is "", not null.
		return list.isEmpty() ? "" : list.get(0).getName();
	}

	private static List<Province> find(SQLiteDatabase db, String sql, String[] args) {
		List<Province> list = new ArrayList<Province>();
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			// Column 0 becomes the first constructor argument and column 1 the name, whichever
			// table is queried.
			list.add(new Province(cursor.getString(0), cursor.getString(1)));
		}
		cursor.close();
		// The database is closed here, so db cannot be used again after any of these methods
		// return.
		db.close();
		return list;
	}
}
