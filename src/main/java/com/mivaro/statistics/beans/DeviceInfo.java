/*
 * Collects the 29 device and app values sent with each upload into an insertion-ordered map, so
 * toMap and toString both keep the constructor's parameter order. The map is filled once in the
 * constructor and only read afterwards.
 */
package com.mivaro.statistics.beans;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 设备与应用信息：每次上报的 sys_data
 */
public final class DeviceInfo {
    /**
     * LinkedHashMap keeps the put order; a plain HashMap would scramble the field positions in
     * toString.
     */
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public DeviceInfo(String appKey, String versionName, String phoneType, String factory, String sdk, String model,
                      String deviceId, String ip, String province, String city, String connectType,
                      String providersName, String userId, String channel, String sdkVersion, String locationCode,
                      String resolution, String appPackageName, String versionCode, String packageName,
                      String display, String rooted, String sdkInt, String longitude, String country,
                      String latitude, String street, String userLevel, String isSuper) {
        values.put("appKey", appKey);
        values.put("versionName", versionName);
        // The key sacellPhoneType and the capitalised SDK and deviceID keys appear in the map
        // output, so the getters and the receivers depend on these exact spellings.
        values.put("sacellPhoneType", phoneType);
        values.put("factory", factory);
        values.put("SDK", sdk);
        values.put("model", model);
        values.put("deviceID", deviceId);
        values.put("ip", ip);
        values.put("province", province);
        values.put("city", city);
        values.put("connectType", connectType);
        values.put("providersName", providersName);
        values.put("userId", userId);
        values.put("channel", channel);
        values.put("sdkVersion", sdkVersion);
        values.put("locationCode", locationCode);
        values.put("resolution", resolution);
        values.put("appPackageName", appPackageName);
        values.put("versionCode", versionCode);
        values.put("packageName", packageName);
        values.put("display", display);
        values.put("rooted", rooted);
        values.put("sdkInt", sdkInt);
        values.put("longitude", longitude);
        values.put("country", country);
        values.put("latitude", latitude);
        values.put("street", street);
        values.put("userLevel", userLevel);
        values.put("isSuper", isSuper);
    }

    public final String getAppKey() {
        return values.get("appKey");
    }

    public final String getDeviceId() {
        return values.get("deviceID");
    }

    public final Map<String, String> toMap() {
        // Returns a new copy, so callers can change it without touching this object.
        return new LinkedHashMap<String, String>(values);
    }

    /**
     * 以 '|' 分隔的各字段值，顺序同构造参数
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(200);
        for (String value : values.values()) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            // Null becomes empty and a '|' inside a value becomes a space, so the line always has
            // 29 fields. For example, the values a, null and b|c give a||b c.
            sb.append(value == null ? "" : value.replace("|", " "));
        }
        return sb.toString();
    }
}
