/*
 * Stores listing browse-history rows in an ORMLite table, adding address, sale status, area and a
 * fangType tag to the fields inherited from QFSecondHandFangCollect. Three static finders each get
 * the shared DataHelper through OpenHelperManager and query the same DAO for rows whose fangType
 * column equals one fixed tag: secondHandFang, rentFang or newHouse. A row saved with any other
 * fangType, or with none, is returned by none of them. On SQLException each finder prints the
 * trace and returns null rather than an empty list, so callers must check for null.
 */
package com.valtavan.bean.base;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.valtavan.bean.QFSecondHandFangCollect;
import com.valtavan.db.DataHelper;

import java.sql.SQLException;
import java.util.List;

@DatabaseTable
public class QFAccessHistory extends QFSecondHandFangCollect {
    @DatabaseField
    String address;
    @DatabaseField
    String saleStatusStr;
    @DatabaseField
    private String areaStr;

    /**
     * The tag must match what setFangType stored character for character, because queryForEq
     * compares by plain equality on the column.
     */
    public static List<QFAccessHistory> getQFSecondHandFangAcccessHistory(
            Context context) {
        List<QFAccessHistory> list = null;
        DataHelper dbh = OpenHelperManager.getHelper(context, DataHelper.class);
        try {
            list = dbh.getQFAccessHistoryDao().queryForEq("fangType",
                    "secondHandFang");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;

    }

    public static List<QFAccessHistory> getQFRentFangAcccessHistory(
            Context context) {
        List<QFAccessHistory> list = null;
        DataHelper dbh = OpenHelperManager.getHelper(context, DataHelper.class);
        try {
            list = dbh.getQFAccessHistoryDao().queryForEq("fangType",
                    "rentFang");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;

    }

    public static List<QFAccessHistory> getQFNewHouseAcccessHistory(
            Context context) {
        List<QFAccessHistory> list = null;
        DataHelper dbh = OpenHelperManager.getHelper(context, DataHelper.class);
        try {
            list = dbh.getQFAccessHistoryDao().queryForEq("fangType",
                    "newHouse");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * This is the tag the three finders filter on, so set it before saving a row or no finder will
     * ever return that row.
     */
    @DatabaseField
    private String fangType;

    public String getFangType() {
        return fangType;
    }

    public void setFangType(String fangType) {
        this.fangType = fangType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSaleStatusStr() {
        return saleStatusStr;
    }

    public void setSaleStatusStr(String saleStatusStr) {
        this.saleStatusStr = saleStatusStr;
    }

    public String getAreaStr() {
        return areaStr;
    }

    public void setAreaStr(String areaStr) {
        this.areaStr = areaStr;
    }

}
