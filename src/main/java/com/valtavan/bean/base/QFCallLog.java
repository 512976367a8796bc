/*
 * Persists one row per call about a property listing, with the price, area, contact, phone, phone
 * category and call time captured when the call was made. getCallLogs reads every row newest
 * first, delCallLogById removes one row, and clearCallLog empties the table. Each static method
 * gets the shared DataHelper from OpenHelperManager, prints and swallows any SQLException, and
 * reports failure only through its return value: null, false and false respectively.
 */
package com.valtavan.bean.base;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;
import com.valtavan.db.DataHelper;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

@DatabaseTable
public class QFCallLog extends QFLouPan {

    // 楼盘
    @DatabaseField(id = true)
    private String loupanId;
    @DatabaseField
    private String loupanName;
    // 售价
    @DatabaseField
    private String price;
    // 房屋面积(真正的面积)
    @DatabaseField
    private String fangTiMieJiStr;
    // 拨打时间
    @DatabaseField
    private Date date;
    // 联系人
    @DatabaseField
    private String personName;

    @DatabaseField
    private String phone;

    @DatabaseField
    private String type;

    // 电话分类
    @DatabaseField
    private String phoneChange;

    public static List<QFCallLog> getCallLogs(Context context) {
        List<QFCallLog> list = null;
        DataHelper dbh = OpenHelperManager.getHelper(context, DataHelper.class);
        try {
            // The sort uses the raw column name "date" with ascending set to false, so the latest
            // call comes first; renaming the date field would break this string without a compile
            // error.
            list = dbh.getQFCallLogDao().queryBuilder().orderBy("date", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * The id is matched against loupanId, the table's primary key, so at most one row can be
     * removed; the result is true only when deleteById reports a deleted row, and false when
     * nothing matched or the query threw.
     */
    public static boolean delCallLogById(Context context, String id) {
        DataHelper dbh = OpenHelperManager.getHelper(context, DataHelper.class);
        boolean flag = false;
        try {
            int rownum = dbh.getQFCallLogDao().deleteById(id);
            flag = rownum > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static boolean clearCallLog(Context context) {
        DataHelper dbh = OpenHelperManager.getHelper(context, DataHelper.class);
        boolean ret = true;
        try {
            // Deletes every row but keeps the table itself, so later inserts need no schema step.
            TableUtils.clearTable(dbh.getConnectionSource(), QFCallLog.class);
        } catch (SQLException e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

    public void startDetailActvity(Context context) {

    }

    public String getLoupanId() {
        return loupanId;
    }

    public void setLoupanId(String loupanId) {
        this.loupanId = loupanId;
    }

    public String getLoupanName() {
        return loupanName;
    }

    public void setLoupanName(String loupanName) {
        this.loupanName = loupanName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFangTiMieJiStr() {
        return fangTiMieJiStr;
    }

    public void setFangTiMieJiStr(String fangTiMieJiStr) {
        this.fangTiMieJiStr = fangTiMieJiStr;
    }

    /**
     * The accessors are named LogDate while the column stays date, which is the name getCallLogs
     * sorts on.
     */
    public Date getLogDate() {
        return date;
    }

    public void setLogDate(Date logDate) {
        this.date = logDate;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhoneChange() {
        return phoneChange;
    }

    public void setPhoneChange(String phoneChange) {
        this.phoneChange = phoneChange;
    }

}
