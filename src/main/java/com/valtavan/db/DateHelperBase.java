package com.valtavan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.valtavan.panketong.cache.HttpCache;

import java.sql.SQLException;

/**
 * Base ORMLite helper that owns the HTTP cache table. Subclasses add their tables to the same file
 * and must call these hooks first.
 */
public class DateHelperBase extends OrmLiteSqliteOpenHelper {
	// name of the database file for your application -- change to something
	// appropriate for your app
	public static final String DATABASE_NAME = "TKB_Ormlite.db";
	// any time you make changes to your database objects, you may have to
	// increase the database version
	public static final int DATABASE_VERSION = 2;

	/**
	 * Built lazily by getHttpCacheDao and reset in close.
	 */
	private Dao<HttpCache, String> httpCache = null;

	public DateHelperBase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void close() {
		super.close();
		httpCache = null;
	}

	// 缓存
	public Dao<HttpCache, String> getHttpCacheDao() throws SQLException {
		if (httpCache == null) {
			httpCache = getDao(HttpCache.class);
		}
		return httpCache;
	}

	/**
	 * A failure here is printed and swallowed, so the helper still opens without the cache table.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, HttpCache.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			// The cache is disposable, so an upgrade simply drops and rebuilds it. Subclass
			// onCreate also runs here through overriding.
			TableUtils.dropTable(connectionSource, HttpCache.class, true);
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
