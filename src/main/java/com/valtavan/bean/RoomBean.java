/*
 * Holds the 28 values of the room release form as strings. They are set through setters, and most
 * also have getters. values() gathers all of them into one array in declaration order, and both
 * equals and hashCode use that array, so two forms with the same text in every field are equal and
 * hash alike. This lets an edited form be compared with a saved copy to tell whether anything
 * changed. Numbers such as price, area and floor are text too, so they are compared as text.
 */
package com.valtavan.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A room being released. The declared fields are posted as the parameters of room/insert, so add
 * no other instance field.
 */
public class RoomBean implements Serializable {
	/**
	 * Compared as text: "3000" and "3000.0" are different values, even though they mean the same
	 * price.
	 */
	private String price;
	private String title;
	private String description;
	private String roomLable;
	private String facility;
	private String lease;
	private String renttype;
	private String sellingPoints;
	private String status;
	private String roomCommentId;
	private String area;
	private String bedRoom;
	private String bathRoom;
	private String livingRoom;
	private String bizType;
	private String gardenId;
	private String decoration;
	private String direction;
	private String floor;
	private String totalFloor;
	private String roomType;
	private String indoorPictures;
	private String layoutPictures;
	private String gardenPictures;
	private String titleTemplateId;
	private String titleTemplateSource;
	private String descTemplateId;
	private String descTemplateSource;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * roomLable, facility and sellingPoints have setters only. Besides the request, only values()
	 * reads them.
	 */
	public void setRoomLable(String roomLable) {
		this.roomLable = roomLable;
	}

	public void setFacility(String facility) {
		this.facility = facility;
	}

	public String getLease() {
		return lease;
	}

	public void setLease(String lease) {
		this.lease = lease;
	}

	public String getRenttype() {
		return renttype;
	}

	public void setRenttype(String renttype) {
		this.renttype = renttype;
	}

	public void setSellingPoints(String sellingPoints) {
		this.sellingPoints = sellingPoints;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setRoomCommentId(String roomCommentId) {
		this.roomCommentId = roomCommentId;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getBedRoom() {
		return bedRoom;
	}

	public void setBedRoom(String bedRoom) {
		this.bedRoom = bedRoom;
	}

	public String getBathRoom() {
		return bathRoom;
	}

	public void setBathRoom(String bathRoom) {
		this.bathRoom = bathRoom;
	}

	public String getLivingRoom() {
		return livingRoom;
	}

	public void setLivingRoom(String livingRoom) {
		this.livingRoom = livingRoom;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public String getGardenId() {
		return gardenId;
	}

	public void setGardenId(String gardenId) {
		this.gardenId = gardenId;
	}

	public String getDecoration() {
		return decoration;
	}

	public void setDecoration(String decoration) {
		this.decoration = decoration;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getTotalFloor() {
		return totalFloor;
	}

	public void setTotalFloor(String totalFloor) {
		this.totalFloor = totalFloor;
	}

	public String getRoomType() {
		return roomType;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	/**
	 * The three picture fields each hold one string for their whole group of pictures. The picture
	 * format is decided by whoever sets them.
	 */
	public void setIndoorPictures(String indoorPictures) {
		this.indoorPictures = indoorPictures;
	}

	public void setLayoutPictures(String layoutPictures) {
		this.layoutPictures = layoutPictures;
	}

	public void setGardenPictures(String gardenPictures) {
		this.gardenPictures = gardenPictures;
	}

	public void setTitleTemplateId(String titleTemplateId) {
		this.titleTemplateId = titleTemplateId;
	}

	public void setTitleTemplateSource(String titleTemplateSource) {
		this.titleTemplateSource = titleTemplateSource;
	}

	public void setDescTemplateId(String descTemplateId) {
		this.descTemplateId = descTemplateId;
	}

	public void setDescTemplateSource(String descTemplateSource) {
		this.descTemplateSource = descTemplateSource;
	}

	/**
	 * Every field must appear in this array, or equals and hashCode would ignore it. The array is
	 * rebuilt on every call, so callers can never change the bean's state through it.
	 */
	private Object[] values() {
		return new Object[] { price, title, description, roomLable, facility, lease, renttype, sellingPoints,
				status, roomCommentId, area, bedRoom, bathRoom, livingRoom, bizType, gardenId,
				decoration, direction, floor, totalFloor, roomType, indoorPictures, layoutPictures,
				gardenPictures, titleTemplateId, titleTemplateSource, descTemplateId,
				descTemplateSource };
	}

	/**
	 * Equal when every field is equal (null equals null), so an unchanged form compares equal.
	 */
	@Override
	public boolean equals(Object o) {
		// Arrays.equals compares position by position and treats null as equal to null. For
		// example, two beans with only price "3000" set are equal, and setting a title on one
		// makes them unequal.
		return o instanceof RoomBean && Arrays.equals(values(), ((RoomBean) o).values());
	}

	@Override
	public int hashCode() {
		// This uses the same array as equals, so equal beans always hash alike. Any setter call
		// changes the hash, so a bean must not be changed while it is a key in a hash-based
		// collection.
		return Arrays.hashCode(values());
	}
}
