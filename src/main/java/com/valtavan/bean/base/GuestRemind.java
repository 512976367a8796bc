/*
 * Stores one reminder row for a guest through ORMLite: the guest's id and name, the reminder text
 * and its date. fid is the primary key, so the table can hold at most one reminder for each guest
 * id.
 */
package com.valtavan.bean.base;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One reminder per guest, keyed by the guest id.
 */
@DatabaseTable
public class GuestRemind {
	@DatabaseField(id = true)
	String fid;
	@DatabaseField
	String fname;
	@DatabaseField
	String remindContent;
	/**
	 * The setter stores the given Date object and the getter returns that same object, so changing
	 * it afterwards changes this reminder.
	 */
	@DatabaseField
	Date remindDate;

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getRemindContent() {
		return remindContent;
	}

	public void setRemindContent(String remindContent) {
		this.remindContent = remindContent;
	}

	public Date getRemindDate() {
		return remindDate;
	}

	public void setRemindDate(Date remindDate) {
		this.remindDate = remindDate;
	}
}
