/*
 * Converts org.json text into plain Java collections. parseArray splits a JSON array into its
 * object elements and passes each element's text to parseObject, which copies every key into a
 * HashMap. Inside parseObject, detectJsonType decides from the first character of a value's text
 * whether that value is an array. Arrays become String arrays, the key "h" becomes a Calendar, and
 * every other value is stored as org.json returned it. For example,
 * {"a":[1,"x"],"h":1000,"b":true} yields a→{"1","x"}, h→a Calendar one second after the epoch, and
 * b→Boolean.TRUE.
 */
package com.mivaro.statistics.p2p;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析
 */
public final class JsonParser {

	/**
	 * 消息类型
	 */
	public static final class JsonType {
		public static final int OBJECT = 1;
		public static final int ARRAY = 2;
		public static final int PRIMITIVE = 3;
		/**
		 * The array lists the constants in order, and values() hands out a clone so callers cannot
		 * change this shared array.
		 */
		private static final int[] VALUES = { OBJECT, ARRAY, PRIMITIVE };

		public static int[] values() {
			return (int[]) VALUES.clone();
		}

		protected JsonType() {
		}
	}
	
	/**
	 * 判断值是object、array 还是其他
	 */
	public static int detectJsonType(Object obj) {
		String token = obj.toString();
		int jsonType;
		// Only the first character of the text decides the type; an empty text has no first
		// character, so it falls to PRIMITIVE.
		if (token != null && !token.equals("")) {
			char first = token.substring(0, 1).toCharArray()[0];
			// { = object, [ = array
			jsonType = (first == '{' ? JsonType.OBJECT
					: (first == '[' ? JsonType.ARRAY : JsonType.PRIMITIVE));
		} else {
			jsonType = JsonType.PRIMITIVE;
		}
		return jsonType;
	}

	/**
	 * 解析数组
	 */
	public static List<Map<String, Object>> parseArray(String json)
			throws JSONException {
		List<Map<String, Object>> resourceList = new ArrayList<Map<String, Object>>();
		// A null input skips parsing and returns the empty, non-null list.
		if (json != null) {
			JSONArray jsonArray = new JSONArray(json);
			Map<String, Object> resource;
			for (int i = 0; i < jsonArray.length(); i++) {
				// Every element must be a JSON object, or getJSONObject throws JSONException; each
				// element is turned back into text and parsed again by parseObject.
				resource = parseObject(jsonArray.getJSONObject(i).toString());
				resourceList.add(resource);
			}
		}
		return resourceList;
	}

	/**
	 * 解析object
	 */
	public static Map<String, Object> parseObject(String json)
			throws JSONException {
		Map<String, Object> resource = new HashMap<String, Object>();
		if (json != null) {
			JSONObject obj = new JSONObject(json);
			Iterator<String> iterator = obj.keys();
			String tmpKey;
			Object tmpObj;
			while (iterator.hasNext()) {
				tmpKey = iterator.next();
				tmpObj = obj.get(tmpKey);
				// 判断是keyvalue 还是 list
				if (detectJsonType(tmpObj) == JsonType.ARRAY) {
					// 取得list值
					JSONArray dataArray = obj.getJSONArray(tmpKey);
					int length = dataArray.length();
					String[] values = new String[length];
					for (int i = 0; i < length; i++) {
						// opt(i) does not throw; a JSON null element becomes the text "null", and
						// a nested object becomes its JSON text.
						values[i] = String.valueOf(dataArray.opt(i));
					}
					// 存储list
					resource.put(tmpKey, values);
				} else if ("h".equals(tmpKey)) {
					// 键h的值按毫秒时间戳转为Calendar
					Calendar c = new GregorianCalendar();
					// Long.parseLong needs a whole-number millisecond value, so a value such as
					// 1.5 throws NumberFormatException. The array test runs first, so an array
					// stored under "h" stays a String array.
					c.setTime(new Date(Long.parseLong(String.valueOf(tmpObj))));
					resource.put(tmpKey, c);
				} else {
					resource.put(tmpKey, tmpObj);
				}
			}
		}
		return resource;
	}
}
