/*
 * Describes one room picture by its source, URL, type code, type name, serial and cover flag.
 * These fields are public and written directly by callers. Only check is private, behind isCheck
 * and setCheck. clone gives an independent copy for editing a list without touching the original
 * items.
 */
package com.valtavan.bean;

import java.io.Serializable;

/**
 * A room picture. pictureUrl may hold a "{size}" placeholder; check is the selection state in
 * the picture library.
 */
public class PictureItem implements Serializable, Cloneable {
	public String pictureSource;
	public String pictureUrl;
	public String pictureType;
	public String pictureTypeName;
	public String pictureSerial;
	public boolean isCover;
	private boolean check;

	public PictureItem(String pictureSource, String pictureUrl, String pictureType,
			String pictureSerial, boolean isCover) {
		// This shorter form leaves pictureTypeName null until a caller sets it.
		this(pictureSource, pictureUrl, pictureType, null, pictureSerial, isCover);
	}

	public PictureItem(String pictureSource, String pictureUrl, String pictureType,
			String pictureTypeName, String pictureSerial, boolean isCover) {
		this.pictureSource = pictureSource;
		this.pictureUrl = pictureUrl;
		this.pictureType = pictureType;
		this.pictureTypeName = pictureTypeName;
		this.pictureSerial = pictureSerial;
		this.isCover = isCover;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public void setPictureType(String pictureType) {
		this.pictureType = pictureType;
	}

	public void setPictureSource(String pictureSource) {
		this.pictureSource = pictureSource;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	/**
	 * A shallow copy.
	 */
	@Override
	public Object clone() {
		try {
			// Object.clone copies every field. Every field is a String or a boolean, so the copy
			// shares nothing that can change.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot happen, because the class implements Cloneable.
			throw new AssertionError(e);
		}
	}
}
