/*
 * Stateless static helpers: screen size, network and location checks, GET URL building, and
 * string, number, time and JSON parsing. They also cover alarm scheduling, reading contacts and
 * the call log, and storing GuestRemind rows. Each database method borrows the shared ORMLite
 * helper through OpenHelperManager and releases it in a finally block, so every successful
 * getHelper is matched by exactly one releaseHelper. Most methods catch exceptions and return a
 * fallback value instead of throwing: an empty string, 0, null, false or a placeholder text.
 */
package com.valtavan.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.valtavan.bean.CallRecords;
import com.valtavan.bean.Contacts;
import com.valtavan.bean.base.GuestRemind;
import com.valtavan.db.DataHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	private static final String tag = Utils.class.getSimpleName().toString();

	/**
	 * 获取最长边
	 * @param context
	 * @return
	 */
	public static int getLongest(Context context) {
		int longest = 0;

		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕信息
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);

		int heightPixels = dm.heightPixels;
		int widthPixels = dm.widthPixels;

		// Returns half of the longer screen side in pixels; for example, 1080 by 1920 gives 960.
		longest = heightPixels > widthPixels ? heightPixels : widthPixels;
		longest /= 2;

		return longest;
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wMger = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wMger.getDefaultDisplay();

		return display.getWidth();
	}

	/**
	 * 获取连接网络类型
	 * 
	 * @param context
	 * @return
	 */
	public static String getActiveNetworkType(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		String connType = "";

		// Returns an empty string when there is no active network, otherwise the platform type
		// name such as WIFI or MOBILE.
		if (conn.getActiveNetworkInfo() != null)
			connType = conn.getActiveNetworkInfo().getTypeName();

		return connType;
	}

	/**
	 * Get有参数拼接
	 * 
	 * @param parameters
	 * @return
	 */
	public static String spliceUrl(String url, Map<String, String> parameters) {
		StringBuffer sbParameter = null;
		String value = null;
		try {
			// A null or empty map leaves url unchanged.
			if (parameters != null && parameters.size() > 0) {
				sbParameter = new StringBuffer();
				boolean flag = false;
				for (String key : parameters.keySet()) {
					// The first key gets a question mark and each later key an ampersand, so url
					// must not already contain a query string. Parameter order follows the map's
					// key iteration.
					if (!flag) {
						sbParameter.append("?");
						flag = true;
					} else {
						sbParameter.append("&");
					}
					value = parameters.get(key);

					// Only non-blank values are UTF-8 encoded, with a space becoming a plus sign.
					// Blank values are appended as they are, and a null value appends the text
					// null. Keys are never encoded, so a map of q to "a b" gives url?q=a+b.
					if (isValidString(value)) {
						value = URLEncoder.encode(value, "utf-8");
					}
					sbParameter.append(key).append("=").append(value);
				}
				url = url + sbParameter.toString();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Get有参数拼接
	 * 
	 * @param parameter
	 * @return
	 */
	public static String spliceUrl(String url, String parameter) {
		try {
			// Appends the encoded parameter with no separator, so url must already end with
			// whatever prefix the parameter needs, such as ?key=.
			if (StringUtil.isValidString(parameter)) {
				url = url + URLEncoder.encode(parameter, "utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	public static String getMD5NameFromUrl(String url) {
		String name = MD5.getMD5(url);
		// The suffix runs from the last dot to the end and includes the dot, so a url ending in
		// /pic.png gives the hash plus .png. A url with no dot makes lastIndexOf return -1, and
		// substring then throws.
		String suffix = url.substring(url.lastIndexOf("."));
		return name + suffix;
	}

	/**
	 * 检测网络连接状况 wifi返回true 否则返回false
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
			return true;
		return false;

	}

	/**
	 * 检测字符串是否 有效
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isValidString(String str) {
		// Whitespace-only strings count as invalid, and so does null.
		if (str != null && !"".equals(str.trim()))
			return true;
		return false;
	}

	/**
	 * 截取字符串
	 * 
	 * @param length
	 *            截取的大小
	 * @param value
	 * @return
	 */
	public static String subStr(int length, String value) {
		String testValue = value;
		// The result can be up to length plus two characters: length 3 on abcdef gives abc.. with
		// two dots. A null value is returned unchanged.
		if (value != null && value.length() > length)
			testValue = value.substring(0, length) + "..";
		return testValue;
	}

	public static String getLocalVersion(Context context) {
		String localVersion = null;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			localVersion = packageInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns null when the package lookup fails.
		return localVersion;
	}

	/**
	 * 将时间戳转化为具体时间
	 * 
	 * @param time
	 *            时间戳
	 * @param format
	 *            时间格式
	 * @return
	 */
	public static String getTime(String time, String format) {
		String result = "暂无数据";
		// The placeholder text coming back in is returned as it is, and blank input also returns
		// the placeholder.
		if (result.equals(time)) {
			return result;
		}

		if (!isValidString(time))
			return result;

		try {
			// time must be epoch milliseconds written as decimal text, and it is formatted in the
			// default time zone. Non-numeric text or a bad format pattern is caught, and the
			// placeholder is returned.
			long t = Long.valueOf(time);

			SimpleDateFormat formatter_f = new SimpleDateFormat(format);
			result = formatter_f.format(new Date(t));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 将字符串转换成数字
	 * 
	 * @param text
	 * @return
	 */
	public static int getInteger(String text) {

		int value = 0;
		try {
			// Returns 0 for null, non-numeric or out-of-range text, so a failed parse cannot be
			// told apart from the input 0.
			value = Integer.parseInt(text);
		} catch (Exception e) {
		}
		return value;

	}

	/**
	 * 将String.json数据格式转化成json对象
	 * 
	 * @param str
	 * @return
	 */
	public static JSONObject strToJSON(String str) {
		JSONObject jsonObject = null;
		// Returns null for blank input and for malformed JSON.
		if (!isValidString(str))
			return jsonObject;

		try {
			jsonObject = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	
	public static boolean checkRegex(String regStr, String checkVal) {  
        Pattern p = Pattern.compile(regStr);  
        Matcher m = p.matcher(checkVal);  
        // matches() requires the whole string to match, so a pattern of one or more digits accepts
        // 123 but not 12a. The pattern is compiled again on every call.
        return m.matches(); 
	}

	/**
	 * 获取图片的绝对路径
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	public static String getAbsoluteImagePath(Context mContext, Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		
		// Reads the DATA column of the first row. This assumes the query returns a non-null cursor
		// with at least one row.
		Cursor cursor = mContext.getContentResolver().query(uri, proj, null,
				null, null);
		
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * 判断App 是否在前台
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the top activity of the most recent task and compares its package with
		// this app's package.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();

		if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName()))
			return true;
		
		return false;
	}
	
	/**
	 * 检测定位设备是否开启
	 * 
	 * @param context
	 * @return
	 */
	public static final boolean isLocationOpen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		// Either the GPS or the network provider being enabled is enough to return true.
		if (gps || network) {
			return true;
		}

		return false;
	}
	
	
	/**
	 * 启动定时
	 * 
	 * @param mContext
	 * @param mIntent
	 *            广播intent
	 * @param pid
	 *            广播pid
	 * @param mDate
	 *            定时时间
	 */
	public static void setAlarm(Context mContext, Intent mIntent, int pid,
			Date mDate) {
		// pid is the request code. With FLAG_UPDATE_CURRENT, a second call with the same pid and
		// an equal intent reuses the PendingIntent and replaces its extras. The earlier alarm for
		// it is then replaced rather than duplicated.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, pid,
				mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager am = (AlarmManager) mContext
				.getSystemService(mContext.ALARM_SERVICE);

		// RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm fires.
		am.set(AlarmManager.RTC_WAKEUP, mDate.getTime(), pendingIntent);
	}
	
	/**
	 * 取消定时
	 * 
	 * @param mContext
	 * @param mIntent
	 *            广播intent
	 * @param pid
	 *            广播pid
	 */
	public static void cancelAlarm(Context mContext, Intent mIntent, int pid) {
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, pid,
				mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager am = (AlarmManager) mContext
				.getSystemService(mContext.ALARM_SERVICE);

		// Cancels only when pid matches and the intent equals the one setAlarm used in action,
		// data, type, component and categories; extras are ignored in that match.
		am.cancel(pendingIntent);
	}
	
	
	/**
	 * 添加提醒
	 */
	public static boolean addRemind(Context mContext, GuestRemind guestRemind) {
		Dao<GuestRemind, String> guestRemindDao;
		DataHelper databaseHelper = null;
		try {
			databaseHelper = OpenHelperManager.getHelper(mContext,
					DataHelper.class);
			guestRemindDao = databaseHelper.getGuestRemindDao();
			// createOrUpdate inserts a new row, or updates the existing row with the same id.
			guestRemindDao.createOrUpdate(guestRemind);

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (databaseHelper != null)
				OpenHelperManager.releaseHelper();
		}

		return true;
	}
	
	/**
	 * 根据id 查询记录
	 * 
	 * @param mContext
	 * @param fid
	 * @return
	 */
	public static GuestRemind queryForId(Context mContext, String fid) {
		Dao<GuestRemind, String> guestRemindDao;
		DataHelper databaseHelper = null;
		GuestRemind guestRemind = null;
		try {
			databaseHelper = OpenHelperManager.getHelper(mContext,
					DataHelper.class);
			guestRemindDao = databaseHelper.getGuestRemindDao();
			// Returns null both when no row has this id and when an exception occurred.
			guestRemind = guestRemindDao.queryForId(fid);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (databaseHelper != null)
				OpenHelperManager.releaseHelper();
		}

		return guestRemind;
	}

	/**
	 * 根据房客id 取消提醒
	 * 
	 * @param mContext
	 * @param fid
	 * @return
	 */
	public static boolean removeGuestRemindById(Context mContext, String fid) {
		Dao<GuestRemind, String> GuestRemindDao;
		DataHelper databaseHelper = null;
		try {
			databaseHelper = OpenHelperManager.getHelper(mContext,
					DataHelper.class);
			GuestRemindDao = databaseHelper.getGuestRemindDao();
			// Returns true even when no row matched, because the deleted count is not checked.
			GuestRemindDao.deleteById(fid);

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (databaseHelper != null)
				OpenHelperManager.releaseHelper();
		}

		return true;
	}

	/**
	 * 获取通讯录信息
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<Contacts> getContactsInfo(Context context) {
		ArrayList<Contacts> contacts = new ArrayList<Contacts>();

		String[] projection = null;
		String selection = null;
		String[] selectionArgs = null;

		ContentResolver cr = context.getContentResolver();
		// A null projection requests all columns.
		Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
				projection, selection, selectionArgs, null);

		while (cursor.moveToNext()) {
			String phoneNumber = null;
			int nameIndex = cursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			String name = cursor.getString(nameIndex);
			String contactId = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.Contacts._ID));

			// The selection is built by concatenating the numeric contact id. One Contacts entry
			// is added per phone number, so a contact with two numbers appears twice and a contact
			// with none is left out.
			Cursor phones = cr.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
							+ contactId, null, null);

			while (phones.moveToNext()) {
				String phone = phones
						.getString(phones
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				
				// Dashes and spaces are stripped, so 12-34 56 becomes 123456.
				phoneNumber = phone.replace("-", "").replace(" ", "");
				Contacts contact = new Contacts();
				contact.setName(name);
				contact.setPhoneNumber(phoneNumber);
				contacts.add(contact);
			}
			phones.close();
		}
		cursor.close();
		return contacts;
	}
	
	
	
	/**
	 * 获取通话记录
	 * @param context
	 * @return
	 */
	public static ArrayList<CallRecords> getCallRecords(Context context) 
	{
		ArrayList<CallRecords> callRecords = new ArrayList<CallRecords>();
		
		ContentResolver cr = context.getContentResolver();
		   
        // DEFAULT_SORT_ORDER lists the newest calls first.
        Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI, 
        		new String[] {CallLog.Calls.NUMBER,CallLog.Calls.CACHED_NAME,
        		CallLog.Calls.TYPE,CallLog.Calls.DATE}, null,
                 null, CallLog.Calls.DEFAULT_SORT_ORDER);
        
        for (int i = 0; i < cursor.getCount(); i++) 
        {
        	CallRecords record =  new CallRecords();
        	String phoneNumber;
			cursor.moveToPosition(i);
			
            //取得联系人名字
            int nameFieldColumnIndex = cursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME);
            String contactsName = cursor.getString(nameFieldColumnIndex);
            int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
            
            phoneNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)).replace("-", "").replace(" ", "");
            
            // The formatted date keeps month, day and time but drops the year.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            Date date = new Date(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));
            String time = sdf.format(date);  
            
            // Calls without a cached name get a fixed placeholder name.
            contactsName = TextUtils.isEmpty(contactsName) ? "未知" : contactsName;
            
            record.setContactsName(contactsName);
            // The numeric call type is stored as its decimal text.
            record.setCallType(type+"");
            record.setCallDate(time);
            record.setPhoneNumber(phoneNumber);
            
            callRecords.add(record);
        }
        
        cursor.close();
		return callRecords;
	}

	/**
	 * 判断sd卡是否存在
	 * 
	 * @return
	 */
	public static boolean isSDCardMounted() {
		// Read-only media counts as not mounted.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

}
