/*
 * Reuses every column and accessor of QFCallLog for a separately annotated SMS log table, adding
 * three static operations that mirror the call-log ones against getQFSmsLogDao. getSmsLogs sorts
 * on date newest first and returns null on SQLException; delSmsLogById deletes by loupanId and
 * returns true only if a row was removed; clearSmsLog empties the table and returns false if that
 * throws.
 */
package com.valtavan.bean.base;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;
import com.valtavan.db.DataHelper;

import java.sql.SQLException;
import java.util.List;

@DatabaseTable
public class QFSMSLog extends QFCallLog {
    public static List<QFSMSLog> getSmsLogs(Context context) {
        List<QFSMSLog> list = null;
        DataHelper dbh = OpenHelperManager.getHelper(context, DataHelper.class);
        try {
            list = dbh.getQFSmsLogDao().queryBuilder().orderBy("date", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;

    }



    public static boolean delSmsLogById(Context context, String id) {
        DataHelper dbh = OpenHelperManager.getHelper(context, DataHelper.class);
        boolean flag = false;
        try {
            int rownum = dbh.getQFSmsLogDao().deleteById(id);
            flag = rownum > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static boolean clearSmsLog(Context context) {
        DataHelper dbh = OpenHelperManager.getHelper(context, DataHelper.class);
        boolean ret = true;
        try {
            TableUtils.clearTable(dbh.getConnectionSource(), QFSMSLog.class);
        } catch (SQLException e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

}
