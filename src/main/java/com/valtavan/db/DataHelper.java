/*
 * Extends the ORMLite helper for TKB_Ormlite.db with fourteen more entity tables and holds one
 * lazily fetched Dao per entity. Each getter asks the base helper for its Dao on first call and
 * keeps it in a field. close hands off to the base close and then clears cached fields so the next
 * getter fetches again. onCreate first lets the base create the HttpCache table and then creates
 * the fourteen tables. onUpgrade drops and recreates them, so a version change discards all rows
 * in this file.
 */
package com.valtavan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.valtavan.bean.ModelWrapper.MessageItem;
import com.valtavan.bean.QFNewHouseCollect;
import com.valtavan.bean.QFNewHouseHistory;
import com.valtavan.bean.QFRentFangCollect;
import com.valtavan.bean.QFRentFangHistory;
import com.valtavan.bean.QFSecondHandFangCollect;
import com.valtavan.bean.QFSecondHandFangHistory;
import com.valtavan.bean.QFXiaoQuCollect;
import com.valtavan.bean.base.GardenSearchHistory;
import com.valtavan.bean.base.GuestRemind;
import com.valtavan.bean.base.GuestSearchHistory;
import com.valtavan.bean.base.QFAccessHistory;
import com.valtavan.bean.base.QFCallLog;
import com.valtavan.bean.base.QFSMSLog;

import java.sql.SQLException;

public class DataHelper extends DateHelperBase{

	/**
	 * Every Dao here uses String as its id type. Each field stays null until its getter first
	 * runs.
	 */
	private Dao<QFCallLog, String> qfcallLog = null;
	private Dao<QFSMSLog, String> qfSmsLog = null;
	private Dao<QFAccessHistory, String> qfAccessHistory = null;
	private Dao<QFNewHouseHistory, String> qfNewHouseHistory = null;
	private Dao<QFSecondHandFangHistory, String> qfSecondHandFangHistory = null;
	private Dao<QFRentFangHistory, String> qfRentFangHistory = null;
	private Dao<QFNewHouseCollect, String> qfNewHouseCollect = null;
	private Dao<QFSecondHandFangCollect, String> qfSecondHandFangCollect = null;
	private Dao<QFRentFangCollect, String> qfRentFangCollect = null;
	private Dao<QFXiaoQuCollect, String> qfXiaoQuCollect = null;
	private Dao<GuestSearchHistory, String> searchGuestHistoryDao = null;
	private Dao<GardenSearchHistory, String> searchGardenHistoryDao = null;
	private Dao<GuestRemind, String> guestRemindDao = null;
	private Dao<MessageItem, String> messageDao = null;

	public DataHelper(Context context) {
		super(context);
	}

	@Override
	public void close() {
		// super.close releases the connection and clears the base httpCache field first. The
		// fields reset below are then fetched afresh by their getters instead of handing out a Dao
		// cached before close.
		super.close();
		searchGuestHistoryDao = null;
		searchGardenHistoryDao = null;
		guestRemindDao = null;
		qfcallLog = null;
		qfSmsLog = null;
		qfAccessHistory = null;
		qfNewHouseHistory = null;
		qfSecondHandFangHistory = null;
		qfRentFangHistory = null;
		qfNewHouseCollect = null;
		qfSecondHandFangCollect = null;
		qfRentFangCollect = null;
		qfXiaoQuCollect = null;
	}

	public Dao<GuestSearchHistory, String> getSearchGuestHistoryDao()
			throws SQLException {
		// The first call pays for the Dao lookup and later calls return the same instance. A
		// SQLException from getDao leaves the field null and propagates to the caller.
		if (searchGuestHistoryDao == null) {
			searchGuestHistoryDao = getDao(GuestSearchHistory.class);
		}
		return searchGuestHistoryDao;
	}

	public Dao<GardenSearchHistory, String> getSearchGardenHistoryDao()
			throws SQLException {
		if (searchGardenHistoryDao == null) {
			searchGardenHistoryDao = getDao(GardenSearchHistory.class);
		}
		return searchGardenHistoryDao;
	}

	public Dao<GuestRemind, String> getGuestRemindDao() throws SQLException {
		if (guestRemindDao == null) {
			guestRemindDao = getDao(GuestRemind.class);
		}
		return guestRemindDao;
	}

	public Dao<MessageItem, String> getMessageDao() throws SQLException {
		if (messageDao == null) {
			messageDao = getDao(MessageItem.class);
		}
		return messageDao;
	}

	
	/**
	 * Same lazy pattern as the getters above, here for QFNewHouseHistory.
	 */
	public Dao<QFNewHouseHistory, String> getQFNewHouseHistoryDao()
			throws SQLException {
		if (qfNewHouseHistory == null) {
			qfNewHouseHistory = getDao(QFNewHouseHistory.class);
		}
		return qfNewHouseHistory;
	}

	public Dao<QFCallLog, String> getQFCallLogDao() throws SQLException {
		if (qfcallLog == null) {
			qfcallLog = getDao(QFCallLog.class);
		}
		return qfcallLog;
	}

	public Dao<QFSMSLog, String> getQFSmsLogDao() throws SQLException {
		if (qfSmsLog == null) {
			qfSmsLog = getDao(QFSMSLog.class);
		}
		return qfSmsLog;
	}

	public Dao<QFAccessHistory, String> getQFAccessHistoryDao()
			throws SQLException {
		if (qfAccessHistory == null) {
			qfAccessHistory = getDao(QFAccessHistory.class);
		}
		return qfAccessHistory;
	}

	public Dao<QFSecondHandFangHistory, String> getQFSecondHandFangHistoryDao()
			throws SQLException {
		if (qfSecondHandFangHistory == null) {
			qfSecondHandFangHistory = getDao(QFSecondHandFangHistory.class);
		}
		return qfSecondHandFangHistory;
	}

	public Dao<QFRentFangHistory, String> getQFRentFangHistoryDao()
			throws SQLException {
		if (qfRentFangHistory == null) {
			qfRentFangHistory = getDao(QFRentFangHistory.class);
		}
		return qfRentFangHistory;
	}
	
	public Dao<QFNewHouseCollect, String> getQFNewHouseCollectDao()
			throws SQLException {
		if (qfNewHouseCollect == null) {
			qfNewHouseCollect = getDao(QFNewHouseCollect.class);
		}
		return qfNewHouseCollect;
	}

	public Dao<QFSecondHandFangCollect, String> getQFSecondHandFangCollectDao()
			throws SQLException {
		if (qfSecondHandFangCollect == null) {
			qfSecondHandFangCollect = getDao(QFSecondHandFangCollect.class);
		}
		return qfSecondHandFangCollect;
	}

	public Dao<QFRentFangCollect, String> getQFRentFangCollectDao()
			throws SQLException {
		if (qfRentFangCollect == null) {
			qfRentFangCollect = getDao(QFRentFangCollect.class);
		}
		return qfRentFangCollect;
	}

	public Dao<QFXiaoQuCollect, String> getQFXiaoQuCollectDao()
			throws SQLException {
		if (qfXiaoQuCollect == null) {
			qfXiaoQuCollect = getDao(QFXiaoQuCollect.class);
		}
		return qfXiaoQuCollect;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// The base onCreate creates the HttpCache table first and catches its own errors, so a
		// failure there does not stop the tables below.
		super.onCreate(db, connectionSource);
		// All fourteen createTable calls share one try. If one throws, the stack trace is printed
		// and the tables after it in this list are not created.
		try {
			TableUtils.createTable(connectionSource, GuestRemind.class);
			TableUtils.createTable(connectionSource, MessageItem.class);
			TableUtils.createTable(connectionSource, GardenSearchHistory.class);
			TableUtils.createTable(connectionSource, GuestSearchHistory.class);
			TableUtils.createTable(connectionSource, QFCallLog.class);
			TableUtils.createTable(connectionSource, QFSMSLog.class);
			TableUtils.createTable(connectionSource, QFAccessHistory.class);

			TableUtils.createTable(connectionSource, QFNewHouseHistory.class);
			TableUtils.createTable(connectionSource,
					QFSecondHandFangHistory.class);
			TableUtils.createTable(connectionSource, QFRentFangHistory.class);

			TableUtils.createTable(connectionSource, QFNewHouseCollect.class);
			TableUtils.createTable(connectionSource,
					QFSecondHandFangCollect.class);
			TableUtils.createTable(connectionSource, QFRentFangCollect.class);
			TableUtils.createTable(connectionSource, QFXiaoQuCollect.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// super.onUpgrade drops HttpCache and calls onCreate, which dispatches to the override
		// above. Every table is therefore created there before the drops below, and onCreate then
		// runs a second time at the end.
		super.onUpgrade(db, connectionSource, oldVersion, newVersion);
		try {
			// ignoreErrors is true on each drop, so a table that is already missing does not abort
			// the sequence.
			TableUtils.dropTable(connectionSource, GuestSearchHistory.class,
					true);
			TableUtils.dropTable(connectionSource, GardenSearchHistory.class,
					true);
			TableUtils.dropTable(connectionSource, GuestRemind.class, true);
			TableUtils.dropTable(connectionSource, MessageItem.class, true);
			TableUtils.dropTable(connectionSource, QFCallLog.class, true);
			TableUtils.dropTable(connectionSource, QFSMSLog.class, true);
			TableUtils.dropTable(connectionSource, QFAccessHistory.class, true);

			TableUtils.dropTable(connectionSource, QFNewHouseHistory.class,
					true);
			TableUtils.dropTable(connectionSource,
					QFSecondHandFangHistory.class, true);
			TableUtils.dropTable(connectionSource, QFRentFangHistory.class,
					true);

			TableUtils.dropTable(connectionSource, QFNewHouseCollect.class,
					true);
			TableUtils.dropTable(connectionSource,
					QFSecondHandFangCollect.class, true);
			TableUtils.dropTable(connectionSource, QFRentFangCollect.class,
					true);
			TableUtils.dropTable(connectionSource, QFXiaoQuCollect.class, true);

			// Recreates the tables just dropped, together with the base's own create step. Rows
			// that existed before the upgrade are not carried over.
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			// A SQLException from the drops or the rebuild is logged and swallowed. onUpgrade
			// still returns normally, so the file is marked with the new version.
			Log.e(DataHelper.class.getName(), "更新数据库失败", e);
			e.printStackTrace();
		}

	}

}
