/*
 * Turns an object's fields into one of three forms by reflection: a bracketed string, a list of
 * MyData name/value pairs, or a name-to-string map. Every field is read after setAccessible.
 * getString prints null values as "null", while the list and map store them as empty strings and
 * leave out serialVersionUID. A null object gives null from every method. On a reflection failure,
 * getString returns null and the list and map methods discard their partial result and return
 * null.
 */
package com.valtavan.util;

import com.valtavan.net.MyData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通过反射读取bean的字段
 * 
 * @ClassName: BeanUtil
 */
public class BeanUtil {
	private static MyLogger mylogger = MyLogger.getLogger();
	
	public static String getString(Object object) {
		String result = null;
		if (object != null) {
			try {
				Field[] field = object.getClass().getDeclaredFields();
				StringBuffer strbuf = new StringBuffer("[");
				for (int i = 0; i < field.length; i++) {
					if ((field.length <= 0))
						continue;
					field[i].setAccessible(true);

					// Only the last field skips the trailing separator, so fields a=1 and b=2 give
					// "[a: 1, b: 2]". An object with no fields gives "[]".
					if (i == field.length - 1) {
						strbuf.append(field[i].getName() + ": "
								+ field[i].get(object));
					} else {
						strbuf.append(field[i].getName() + ": "
								+ field[i].get(object) + ", ");
					}
				}
				strbuf.append("]");
				result = strbuf.toString();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * <p>
	 * Title: beanToList
	 * <p>
	 * Description: 将bean的各字段转换为MyData并以List返回
	 * 
	 * @param object
	 * @return List<MyData>
	 */
	public static List<MyData> beanToList(Object object) {

		List<MyData> resultList = new ArrayList<MyData>();
		if (object == null)
			return null;
		try {
			Field[] field = object.getClass().getDeclaredFields();
			for (int i = 0; i < field.length; i++) {
				if ((field.length <= 0))
					continue;
				field[i].setAccessible(true);
				Object obj = field[i].get(object);
				// Non-null values go through toString via string concatenation, so an Integer 5
				// becomes "5" and a null becomes "".
				String value = obj == null ? "" : obj + "";
				mylogger.i(field[i].getName() + " :: " + value);
				// serialVersionUID is a serialization constant rather than data, so it is still
				// logged but left out of the result.
				if(!"serialVersionUID".equals(field[i].getName())){
					resultList.add(new MyData(field[i].getName(), value));
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			resultList = null;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			resultList = null;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			resultList = null;
		}
		return resultList;
	}

	/**
	 * 
	 * <p>
	 * Title: beanToMap
	 * <p>
	 * Description: 将bean转为map
	 * 
	 * @param object
	 * @return HashMap<String,String>
	 */
	public static HashMap<String, String> beanToMap(Object object) {
		return beanToMap(object, false);
	}
	
	/**
	 * 将bean转为Map
	 * 
	 * @param object    待转换的对象
	 * @param extendParent   是否获取包括父类在内的公有属性并转换成Map 
	 * @return 转换好Map
	 */
	public static HashMap<String, String> beanToMap(Object object, boolean extendParent) {

		HashMap<String, String> resultMap = new HashMap<String, String>();
		if (object == null)
			return null;
		try {
			Field[] field = null;
			// getFields returns only public fields, including inherited ones. getDeclaredFields
			// returns fields of any visibility declared by this class alone, and none from parent
			// classes.
			if (extendParent) {
				field = object.getClass().getFields();
			} else {
				field = object.getClass().getDeclaredFields();
			}
			for (int i = 0; i < field.length; i++) {
				if ((field.length <= 0))
					continue;
				field[i].setAccessible(true);
				Object obj = field[i].get(object);
				String value = obj == null ? "" : obj + "";
				mylogger.i(field[i].getName() + " :: " + value);
				if(!"serialVersionUID".equals(field[i].getName())){
					// If a parent and a subclass both declare a public field of the same name,
					// both appear in the array and the later one overwrites the earlier one in the
					// map.
					resultMap.put(field[i].getName(), value);
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			resultMap = null;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			resultMap = null;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			resultMap = null;
		}
		return resultMap;
	}

}
