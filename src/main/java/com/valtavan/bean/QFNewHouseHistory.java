package com.valtavan.bean;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Same columns as QFSecondHandFangCollect, in a table of its own.
 */
@DatabaseTable
public class QFNewHouseHistory extends QFSecondHandFangCollect {
}
