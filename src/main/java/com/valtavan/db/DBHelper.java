/*
 * Opens a raw SQLite database whose schema is five CREATE TABLE strings built from column
 * constants: gardens, buildings, units, floors and rooms. Each child row points at its parent
 * through a plain integer column (building to garden_id, unit to building_id, floor to unit_id,
 * room to floor_id), and no foreign-key constraint is declared. The framework runs onCreate once
 * for a new file and onUpgrade when DATABASE_VERSION rises. The upgrade keeps every table and only
 * empties q_garden.
 */
package com.valtavan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valtavan.util.ValtavanPalmLog;

/**
 * Plain SQLite helper for file QModel.db, separate from the ORMLite file TKB_Ormlite.db. The five
 * q_ tables are created by hand from ValtaVanColumn names.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String tag = DBHelper.class.getSimpleName();
	public static final String DATABASE_NAME = "QModel.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing files but does not rerun
	 * onCreate, so a new table or column added to the strings below reaches only fresh installs
	 * unless onUpgrade adds it too.
	 */
	public static final int DATABASE_VERSION = 2;// 数据库版本
	public static final String TABLE_q_garden = "q_garden";
	public static final String TABLE_q_floor = "q_floor";
	public static final String TABLE_q_buiding = "q_buiding";
	public static final String TABLE_q_unit = "q_unit";
	public static final String TABLE_q_room = "q_room";
	/**
	 * Every garden field except _id is stored as text, including latitude, longitude and distance,
	 * so numeric sorting or comparison on them needs a cast in the query.
	 */
	public static final String DATABASE_CREATE_GARDEN = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_q_garden
			+ " ( "
			+ ValtaVanColumn.ID
			+ " integer primary key,"
			+ ValtaVanColumn.server_garden_id
			+ " text,"
			+ ValtaVanColumn.garden_name + " text," + ValtaVanColumn.spread_name
			+ " text," + ValtaVanColumn.adress + " text," + ValtaVanColumn.latitude
			+ " text," + ValtaVanColumn.longitude + " text,"
			+ ValtaVanColumn.property_type + " text,"
			+ ValtaVanColumn.property_type_text + " text," + ValtaVanColumn.area_id
			+ " text," + ValtaVanColumn.area_text + " text,"
			+ ValtaVanColumn.use_value + " text," + ValtaVanColumn.search_text
			+ " text," + ValtaVanColumn.pinyin + " text,"
			+ ValtaVanColumn.base_data + " text," + ValtaVanColumn.image_data
			+ " text," + ValtaVanColumn.remark + " text,"
			+ ValtaVanColumn.distance + " text);";
	/**
	 * Creates q_buiding, keyed to a garden by garden_id.
	 */
	public static final String DATABASE_CREATE_BUILDING = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_q_buiding
			+ " ( "
			+ ValtaVanColumn.ID
			+ " integer primary key,"
			+ ValtaVanColumn.garden_id
			+ " integer ," + ValtaVanColumn.building_name + " text);";
	/**
	 * Units hang off a building by building_id, which SQLite does not check against q_buiding,
	 * like the other parent links here.
	 */
	public static final String DATABASE_CREATE_UNIT = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_q_unit
			+ " ( "
			+ ValtaVanColumn.ID
			+ " integer primary key,"
			+ ValtaVanColumn.building_id + " integer ," + ValtaVanColumn.unit_name
			+ " text);";
	public static final String DATABASE_CREATE_ROOM = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_q_room
			+ " ( "
			+ ValtaVanColumn.ID
			+ " integer primary key,"
			+ ValtaVanColumn.floor_id
			+ " integer ," + ValtaVanColumn.room_type + " text,"
			+ ValtaVanColumn.room_name + " text);";
	public static final String DATABASE_CREATE_FLOOR = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_q_floor
			+ " ( "
			+ ValtaVanColumn.ID
			+ " integer primary key,"
			+ ValtaVanColumn.unit_id
			+ " integer," + ValtaVanColumn.floor_type + " text,"
			+ ValtaVanColumn.floor_name + " text);";
	public static final String DELETE_TABLE_GARDEN = "delete from "
			+ TABLE_q_garden;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// 创建表
	@Override
	public void onCreate(SQLiteDatabase db) {
		// All five statements use IF NOT EXISTS, so running this on a file that already holds some
		// of the tables creates only the missing ones. Their order carries no constraint because
		// none of the tables declares a foreign key.
		String SQL = DATABASE_CREATE_GARDEN;
		db.execSQL(SQL);
		SQL = DATABASE_CREATE_BUILDING;
		db.execSQL(SQL);
		SQL = DATABASE_CREATE_UNIT;
		db.execSQL(SQL);
		SQL = DATABASE_CREATE_FLOOR;
		db.execSQL(SQL);
		SQL = DATABASE_CREATE_ROOM;
		db.execSQL(SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		ValtavanPalmLog.i(tag, "oldVersion:" + oldVersion + "/newVersion:"
				+ newVersion);
		// DELETE removes q_garden rows but keeps the table. q_buiding, q_unit, q_floor and q_room
		// keep their rows through the upgrade.
		if (newVersion > oldVersion) {
			db.execSQL(DELETE_TABLE_GARDEN);
		}
	}
}
