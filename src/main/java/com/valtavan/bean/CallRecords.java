/*
 * Plain holder for one call-log entry: the contact's name, the call type, the date and the number,
 * all stored as strings. callType has only a setter, so nothing here reads it back.
 */
package com.valtavan.bean;

import java.io.Serializable;

/**
 * One entry of the phone's call log.
 */
public class CallRecords implements Serializable {
	private String contactsName;
	private String callType;
	private String callDate;
	private String phoneNumber;

	public String getContactsName() {
		return contactsName;
	}

	public void setContactsName(String contactsName) {
		this.contactsName = contactsName;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public String getCallDate() {
		return callDate;
	}

	public void setCallDate(String callDate) {
		this.callDate = callDate;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
