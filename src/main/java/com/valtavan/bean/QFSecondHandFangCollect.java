package com.valtavan.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.valtavan.bean.base.QFLouPan;

/**
 * A collected second-hand house, keyed by id; also the base of the other collect and history
 * tables.
 */
@DatabaseTable
public class QFSecondHandFangCollect extends QFLouPan {
	/**
	 * The subclasses inherit this key, so each of their tables holds one row per id.
	 */
	@DatabaseField(id = true)
	String id;
}
