package com.valtavan.panketong.cache;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A cached response body, keyed by its request URL; date is when it was stored (epoch ms).
 */
@DatabaseTable
public class HttpCache {
	/**
	 * The URL is the primary key, so there is one row per URL.
	 */
	@DatabaseField(id = true)
	private String key;
	@DatabaseField
	private String value;
	/**
	 * Stored time in epoch ms; nothing here expires an entry.
	 */
	@DatabaseField
	private long date;

	/**
	 * ORMLite needs a no-argument constructor to build rows.
	 */
	public HttpCache() {
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}
}
