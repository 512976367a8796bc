/*
 * Supplies the column names that DBHelper splices into its CREATE TABLE strings. Implementing
 * BaseColumns also brings in _ID, whose value "_id" matches ID.
 */
package com.valtavan.db;

import android.provider.BaseColumns;

public class ValtaVanColumn implements BaseColumns {
	/**
	 * These values are used verbatim as SQL identifiers. Changing one renames the column only in
	 * newly created files, because onUpgrade does not alter existing tables.
	 */
	public static final String ID = "_id";
	/**
	 * server_garden_id and garden_id both hold "garden_id". In q_garden that column is text
	 * holding the garden's server id, while in q_buiding the same name is an integer column.
	 */
	public static final String server_garden_id = "garden_id";
	public static final String garden_name = "garden_name";
	public static final String spread_name = "spread_name";
	public static final String adress = "adress";
	public static final String latitude = "latitude";
	public static final String longitude = "longitude";
	public static final String property_type = "property_type";
	public static final String property_type_text = "property_type_text";
	public static final String area_id = "area_id";
	public static final String area_text = "area_text";
	public static final String use_value = "use_value";
	public static final String search_text = "search_text";
	public static final String pinyin = "pinyin";
	public static final String base_data = "base_data";
	public static final String image_data = "image_data";
	public static final String remark = "remark";
	public static final String distance = "distance";

	public static final String building_begin = "building_begin";
	public static final String building_end = "building_end";
	public static final String garden_id = "garden_id";
	public static final String building_name = "building_name";
	public static final String building_id = "building_id";
	public static final String unit_name = "unit_name";
	public static final String unit_id = "unit_id";
	public static final String floor_type = "floor_type";
	public static final String floor_id = "floor_id";
	public static final String room_type = "room_type";
	public static final String room_name = "room_name";
	public static final String room_structure = "room_structure";
	public static final String floor_name = "floor_name";

}
