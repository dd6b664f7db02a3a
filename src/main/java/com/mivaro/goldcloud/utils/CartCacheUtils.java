/*
 * Converts cached shopping-cart JSON to and from beans with Gson, creating a new Gson on every
 * call. parseShoppingDetails splits a JSON array with org.json and hands each element's text to
 * fromJson, which maps it to a GCShoppingDetailBean.
 */
package com.mivaro.goldcloud.utils;

import android.text.TextUtils;
import android.util.Log;

import com.mivaro.goldcloud.bean.GCShoppingDetailBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 购物车本地缓存数据
 *
 */
public class CartCacheUtils {

    public static com.google.gson.Gson getGson() {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        return gson;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        T result = null;
        try {
            // Parse errors are logged and yield null instead of propagating.
            result = getGson().fromJson(json, classOfT);
        } catch (Exception e) {
            Log.e("GSON-ERROR", "changeGsonToBean转换错误");
            e.printStackTrace();
        }
        return result;
    }

    public static <T> T parse(String json, Class<T> classOfT) {
        return fromJson(json, classOfT);
    }

    /**
     * Parses a JSON array into beans of the given class, element by element like
     * parseShoppingDetails: empty text returns null.
     */
    public static <T> List<T> parseList(String json, Class<T> classOfT) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<T> result = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(CartCacheUtils.fromJson(jsonArray.optString(i), classOfT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String toJson(Object object) {
        String result = getGson().toJson(object);
        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T> Map<String, T> parseMap(String json) {
        // T is erased at runtime, so Gson fills the map with its default types (numbers become
        // Double, objects become maps), not with T.
        java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<Map<String, T>>() {
        }.getType();
        return (Map<String, T>) getGson().fromJson(json, type);
    }

    public static List<GCShoppingDetailBean> parseShoppingDetails(String json) {
        // Null or empty text returns null, while a malformed array returns an empty or partial
        // list.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<GCShoppingDetailBean> result = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                // An element that fails to map adds null to the list rather than being skipped.
                GCShoppingDetailBean detail = CartCacheUtils.fromJson(jsonArray.optString(i),
                        GCShoppingDetailBean.class);
                result.add(detail);
            }
        } catch (Exception e) {
            // A malformed array ends the loop; beans parsed before the error are kept.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 同parseShoppingDetails
     */
    public static List<GCShoppingDetailBean> loadCart(String json) {
        return parseShoppingDetails(json);
    }
}
