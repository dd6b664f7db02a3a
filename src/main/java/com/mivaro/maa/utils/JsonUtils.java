/*
 * Converts server JSON into plain maps with org.json and serializes objects back to JSON with a
 * shared Gson. parseList and parseMap both run each object through toMap, which flattens values
 * into simple Java types. Nested objects are not recursed into; they are kept as their text.
 */
package com.mivaro.maa.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * MAA 配置的 JSON 读写：数组读成 String[]，整数读成 Integer，布尔读成 Boolean，其余为 String
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static List<Map<String, Object>> parseList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // Array elements that are not objects become null entries, which keeps list indexes
            // aligned with the input.
            list.add(object == null ? null : toMap(object));
        }
        return list;
    }

    public static Map<String, Object> parseMap(String json) throws JSONException {
        return toMap(new JSONObject(json));
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                String[] strings = new String[array.length()];
                for (int i = 0; i < strings.length; i++) {
                    // getString turns each element into text, so [1, true] becomes {"1", "true"}.
                    strings[i] = array.getString(i);
                }
                value = strings;
            } else if (value instanceof Number) {
                Number number = (Number) value;
                // Whole numbers become Integer and other numbers keep their text: 3.0 becomes 3
                // and 2.5 becomes "2.5". A long beyond int range such as 3000000000 fails the
                // equality check and stays as text.
                value = number.doubleValue() == number.intValue() ? (Object) number.intValue() : number.toString();
            } else if (value == JSONObject.NULL) {
                // A JSON null is stored as a real null value under its key.
                value = null;
            } else if (!(value instanceof Boolean)) {
                // Nested objects end up as their JSON text, and strings pass through unchanged.
                value = String.valueOf(value);
            }
            map.put(key, value);
        }
        return map;
    }
}
