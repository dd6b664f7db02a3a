/*
 * Serializes a string map to a JSON object with one shared Gson, e.g. {a=1} becomes {"a":"1"}.
 */
package com.mivaro.statistics.util;

import com.google.gson.Gson;

import java.util.Map;

/**
 * JSON 转换
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Map<String, String> map) {
        return GSON.toJson(map);
    }
}
