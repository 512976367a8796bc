package com.valtavan.bean;

import java.io.Serializable;

/**
 * Surroundings of a room: schools and stations, as text.
 */
public class Ambitus implements Serializable {
	/**
	 * Each field is plain text and stays null until set.
	 */
	public String primarySchool, middleSchool, busStationList, subwayStationList;
}
