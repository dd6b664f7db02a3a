/*
 * Turns a request object's fields into a name-to-value map by reflection, and that map becomes the
 * request parameters. Field names are the parameter keys, so renaming a field in a subclass
 * changes what is sent. buildParams uses object2Value, which drops nulls and the Integer.MIN_VALUE
 * sentinel. getMapParams keeps every value.
 */
package com.mivaro.goldcloud.http.action.base;

import com.mivaro.goldcloud.control.permission.RequestHead;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.StringUtils;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 基类请求参数
 */
public class GCBaseGreeting extends RequestHead {

	/**
	 * Integer.MIN_VALUE marks an int field as "not set", so subclasses can leave optional numeric
	 * parameters out.
	 */
	private boolean isInvalidInt(Object value) {
		if (value instanceof Integer && (Integer) value == Integer.MIN_VALUE) {
			return true;
		} else {
			return false;
		}
	}

	public Map<String, Object> buildParams() {

		return object2Value();
	}

	public String getGreetingPrimaryKey(String key) {

		return key;

	}

	/**
	 * requst中所有参数对应的数据
	 */
	public Map<String, Object> getMapParams() {

		// Only the concrete class and its immediate superclass are scanned. Superclass values are
		// put last, so they overwrite subclass fields with the same name. Null values are kept.
		Class<?> superClass = this.getClass();
		Class<?> superSuper = superClass.getSuperclass();
		Field[] fields = superClass.getDeclaredFields();
		Field[] superFields = superSuper.getDeclaredFields();
		// 如果是[]没有成员变量
		if (fields == null || fields.length == 0) {
			// A subclass with no own fields gets an empty map, even when its superclass has
			// fields.
			return Collections.emptyMap();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			for (Field field : fields) {
				field.setAccessible(true);
				map.put(field.getName(), field.get(this));
			}
			for (Field field : superFields) {
				field.setAccessible(true);
				map.put(field.getName(), field.get(this));
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * 将一个对象中所有初始化过的变量，放入到Map中（解析以map数据结构传给服务器）
	 */
	protected Map<String, Object> object2Value() {
		String clazzName = "";
		Map<String, Object> map = new HashMap<String, Object>();

		Logger.logDebug("object2Value:" + this.getClass().getCanonicalName());

		// getDeclaredFields covers only the concrete class, so inherited fields such as those of
		// RequestHead never reach the map. Static fields other than the skipped names are
		// included.
		Field[] allFields = this.getClass().getDeclaredFields();
		Field field;
		Object value = null;
		for (int i = 0, length = allFields.length; i < length; i++) {
			field = allFields[i];
			clazzName = field.getName();
			try {
				if (!(StringUtils.equalsIgnoreCase(clazzName, "serialVersionUID")
						|| StringUtils.equalsIgnoreCase(clazzName, "$change")
						|| StringUtils.equalsIgnoreCase(clazzName, "this$0"))) {// 跳过serialVersionUID等编译器生成的变量
					boolean fieldAccessibleFlag = field.isAccessible();
					field.setAccessible(true);
					value = field.get(this);
					// With orderId = 0 the value is sent, with Integer.MIN_VALUE it is skipped,
					// and with null it is skipped.
					if (value != null && !isInvalidInt(value)) {
						map.put(clazzName, value);
					}

					Logger.logDebug("传入的对象中包含一个如下的变量：" + clazzName + " = " + value);

					// Restoring the flag keeps the reflective access change from outliving this
					// read.
					field.setAccessible(fieldAccessibleFlag);// 重置状态
				}// ~ end if
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				Logger.logException(e);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				Logger.logException(e);
			}
		}

		return map;
	}
}
