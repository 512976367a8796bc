package com.valtavan.bean.base;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Same columns as GuestSearchHistory, in a table of its own.
 */
@DatabaseTable
public class GardenSearchHistory extends GuestSearchHistory {
}
