package com.valtavan.bean.base;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A searched guest, keyed by its id so a repeat search replaces the row; listed newest first by
 * the "date" column.
 */
@DatabaseTable
public class GuestSearchHistory {
	/**
	 * A repeat search for the same guest replaces this row instead of adding one.
	 */
	@DatabaseField(id = true)
	String id;
	@DatabaseField
	String name;
	/**
	 * Set this on every search, because the list is ordered by this column.
	 */
	@DatabaseField
	Date date;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
