/*
 * Plain holder for one address-book contact: a name and a phone number, both strings with a getter
 * and a setter.
 */
package com.valtavan.bean;

import java.io.Serializable;

/**
 * One contact of the phone's address book.
 */
public class Contacts implements Serializable {
	private String name;
	private String phoneNumber;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
