/*
 * Reads values from an org.json JSONObject leniently. A null object, a null or empty key, a
 * missing key, a JSON null, or a value whose trimmed text is empty or the word "null" gives a
 * fallback instead of an exception. The fallback is the caller's default, a fixed no-data text,
 * null, or 0, depending on the method. getInt passes on the JSONException that JSONObject.getInt
 * raises for a value that cannot be read as a number.
 */
package com.valtavan.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: JUtil</p>
 * <p>Description: a json util access to get some import json value</p>
 */
public class JUtil {
    /**
     * 如果key在JsonObject对象中不存在，取一个特定的值
     * @param context
     * @param key
     * @param defaultvalue
     * @return
     * @throws JSONException
     */
    public static String getValue(JSONObject context, String key, final String defaultvalue) throws JSONException {
        try {
            if(context != null && key != null && key.length()>= 1){

                if(context.isNull(key))
                {
                	return defaultvalue;
                }
                // toString turns numbers and booleans into text, so 12 gives "12", and trim turns
                // " 5 " into "5". A value sent as the text "null" is treated like a missing key.
                String value = context.get(key).toString().trim();
                if("null".equals(value) || "".equals(value))
                {
                	return defaultvalue;
                }
                else
                {
                	return value;
                }

            }
        } catch (JSONException e) {
            throw e;
        }

        return defaultvalue;
    }
    
    public static String getDValue(JSONObject context, String key) throws JSONException {
    	// Same checks as getValue with a default, but the fallback is always this fixed no-data
    	// text.
    	final String defaultvalue = "暂无数据";
        try {
            if(context != null && key != null && key.length()>= 1){

                if(context.isNull(key))
                {
                	return defaultvalue;
                }
                String value = context.get(key).toString().trim();
                if("null".equals(value) || "".equals(value))
                {
                	return defaultvalue;
                }
                else
                {
                	return value;
                }

            }
        } catch (JSONException e) {
            throw e;
        }

        return defaultvalue;
    }

    /**
     * 如果key在JsonObject对象中不存在,return null
     * @param context
     * @param key
     * @return
     * @throws JSONException
     */
    public static String getValue(JSONObject context, String key) throws JSONException {
        try {
            if(context != null && key != null && key.length()>= 1){

                // opt returns null for a missing key, and isNull also catches an explicit JSON
                // null.
                if(context.opt(key) == null || context.isNull(key))
                {
                	return null;
                }
                String value = context.get(key).toString().trim();
                if("null".equals(value) || "".equals(value))
                {
                	return null;
                }
                else
                {
                	return value;
                }

            }
        } catch (JSONException e) {
            throw e;
        }

        return null;
    }

    /**
     * 根据key获取int类型value,如果不存在，return 0
     * @param context
     * @param key
     * @return 如果value不存在，返回0
     * @throws JSONException
     */
    public static int getInt(JSONObject context, String key) throws JSONException {
        try {
            if(context != null && key != null && key.length()>= 1){

                if(context.opt(key) == null || context.isNull(key))
                {
                	return 0;
                }
                // JSONObject.getInt coerces numeric strings and truncates doubles, so "7" gives 7
                // and 3.9 gives 3. Text that is not numeric throws JSONException.
                int value = context.getInt(key);
                if("null".equals(value) || "".equals(value))
                {
                	return 0;
                }
                else
                {
                	return value;
                }

            }
        } catch (JSONException e) {
            throw e;
        }

        return 0;
    }

    /**
     * 校验JsonArray是否为空
     * @param array
     * @return  return true if it is not null and not empty,otherwise false.
     */
    public static boolean ArrayVerify(JSONArray array) {
        // A null array and an empty array both give false.
        if(array != null && array.length() > 0)
        {
            return true;
        }

        return false;
    }

}
