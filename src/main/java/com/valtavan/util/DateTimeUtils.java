package com.valtavan.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用来处理与时间相关的转换的工具类
 */
public class DateTimeUtils {
    public final static String DETAIL_FORMAT = "yyyy-MM-dd HH:mm:ss"; // 精确到秒
    public final static String SIMPLE_FORMAT = "yyyy-MM-dd"; // 只精确到天
    public final static String PLAN_CRATE_TIME = "MM月dd日 HH:mm"; // 精确到分钟
    public final static String CN_SIMPLE_FORMAT = "yyyy年MM月"; // 精确到月(汉化)

    /**
     * 将格式为默认的日期字符串转换为date类型
     * 
     * @param dateStr
     *            要转换的字符串
     * @return 返回一个Date或者null
     */
    public static Date str2DateSimple(String dateStr) {
        return str2DateSimple(dateStr, false);
    }
    
    /**
     * 将格式为默认的日期字符串转换为date类型
     * 
     * @param dateStr           要转换的字符串
     * @param milliseconds      是否是毫秒形式表示
     * @return 返回一个Date或者null
     */
    public static Date str2DateSimple(String dateStr, boolean milliseconds) {
        return covertStr2Date(dateStr, SIMPLE_FORMAT, milliseconds);
    }

    public static String date2StrSimple(Date date) {
        return covertDate2Str(date, SIMPLE_FORMAT);
    }

    /**
     * 将一定格式的日期字符串转换为date类型
     * 
     * @param dateStr
     *            要转换的字符串
     * @param format
     *            字符串的格式
     * @return 返回一个Date或者null
     */
    public static Date covertStr2Date(String dateStr, String format) {
        return covertStr2Date(dateStr, format, false);
    }
    
    /**
     * 将一定格式的日期字符串转换为date类型
     * 
     * @param dateStr       要转换的字符串
     * @param format        字符串的格式
     * @param milliseconds  是否是毫秒形式表示 
     * @return 返回一个Date或者null
     */
    public static Date covertStr2Date(String dateStr, String format, boolean milliseconds) {
        Date date = null;
        if (TextUtils.isEmpty(dateStr)) {
            return date;
        }
        if (milliseconds) {
            date = new Date(Long.parseLong(dateStr));
            return date;
        }
        // A new formatter per call uses the device's default locale and time zone, so results
        // depend on device settings.
        SimpleDateFormat sf = new SimpleDateFormat(format);
        try {
            // A parse failure is only printed; the method then returns null.
            date = sf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 将日期对象按指定格式转换为String字符串
     * 
     * @param date
     *            要转换的date
     * @param format
     *            字符串的格式
     * @return 返回一个字符串或者null
     */
    public static String covertDate2Str(Date date, String format) {
        String result = null;
        if (date == null) {
            return result;
        }
        SimpleDateFormat sf = new SimpleDateFormat(format);
        result = sf.format(date);
        return result;
    }

    /**
     * 
     * <p>
     * Title: toDateAndTime
     * <p>
     * Description: 日期格式为 2013-05-09 22:48:48
     * 
     * @param milliseconds
     *            此毫秒数是从1970年开始算起的毫秒数
     * @return String
     */
    public static String toDateAndTime(long milliseconds) {
        return covertDate2Str(new Date(milliseconds), DETAIL_FORMAT);
    }

    /**
     * 
     * <p>
     * Title: getInterval
     * <p>
     * Description: 与当前时间差一天以内显示时分，一年以内显示月日，超过一年显示年月日
     * 
     * @param createAt
     * @return String
     */
    public static String getInterval(Date createAt) {
        String result = "";
        if (createAt == null) {
            return result;
        }
        long currentTime = new Date().getTime();
        long pastTime = currentTime - createAt.getTime();
        long second = pastTime / 1000;

        // Under 24 hours rather than same calendar day: 23:00 yesterday still shows only a time.
        if (second < 60 * 60 * 24) {

            result = covertDate2Str(createAt, "HH:mm");
        } else if (second >= 60 * 60 * 24
                && second <= 60 * 60 * 24 * 365) {

            result = covertDate2Str(createAt, "MM-dd");
        } else {

            // 超过一年显示年月日
            result = covertDate2Str(createAt, "yyyy-MM-dd");

        }
        return result;
    }
}
