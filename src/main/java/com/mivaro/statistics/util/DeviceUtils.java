/*
 * Collects device and network facts for statistics records from Android system services, network
 * interfaces and /proc files. Each getter catches its own failures and falls back to a neutral
 * value such as "", 0 or NONE, so callers get a result without handling exceptions. The two
 * CPU-time getters return raw cumulative counters, so a usage ratio needs two readings taken some
 * time apart.
 */
package com.mivaro.statistics.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mivaro.statistics.tools.StatisticStore;
import com.mivaro.statistics.tools.StatisticsLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备信息：网络、信号、标识、地址、CPU 与内存
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * 网络状态
     */
    public static final class NetworkState {
        /**
         * Values returned by getNetworkType; MOBILE is the catch-all for any non-WIFI subtype not
         * mapped to a generation.
         */
        public static final String NONE = "NONE";
        public static final String WIFI = "WIFI";
        public static final String MOBILE_2G = "2G";
        public static final String MOBILE_3G = "3G";
        public static final String MOBILE_4G = "4G";
        public static final String MOBILE_5G = "5G";
        public static final String MOBILE = "MOBILE";
        /** 该网络状态下，HTTP 记录的信号字段取 {@link #getCpuInfo(Context)}（WIFI 信号强度）而非手机信号 */
        public static final String CPU_INFO_STATE = WIFI;

        private NetworkState() {
        }
    }

    /**
     * Checks connection state, then type, then subtype, e.g. a connected LTE network gives "4G",
     * and a connected non-WIFI link whose subtype matches no case, such as Ethernet, gives
     * "MOBILE".
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = null;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                info = manager.getActiveNetworkInfo();
            }
        } catch (Exception e) {
            // A failing ConnectivityManager call, such as one refused for a missing network-state
            // permission, leaves info null and yields NONE.
            StatisticsLog.logError("getNetworkType failure, " + e.getMessage());
        }
        // Covers both the case of no active network and one that is not yet connected.
        if (info == null || !info.isConnected()) {
            return NetworkState.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkState.WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkState.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NetworkState.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkState.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkState.MOBILE_5G;
            default:
                return NetworkState.MOBILE;
        }
    }

    /**
     * 手机信号的读取方式：0 未知，1 GSM，2 CDMA，3 EVDO
     */
    public static int getNetworkSignal(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager == null) {
                return 0;
            }
            int networkType = manager.getNetworkType();
            // EVDO is checked first because EVDO networks run on CDMA phones; in the other order
            // they would report 2 instead of 3.
            if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 || networkType == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || networkType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                return 3;
            }
            int phoneType = manager.getPhoneType();
            if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                return 2;
            }
            // Any other phone type, such as SIP or none, gives 0.
            return phoneType == TelephonyManager.PHONE_TYPE_GSM ? 1 : 0;
        } catch (Exception e) {
            // Exceptions, such as a SecurityException from a missing phone-state permission, also
            // give 0.
            return 0;
        }
    }

    /**
     * 设备标识：已存的 deviceID，否则 ANDROID_ID，再否则随机生成
     */
    public static String getDeviceId(Context context, StatisticStore store) {
        // A null store skips the saved value and goes straight to the system identifier.
        String deviceId = store == null ? "" : store.getString("deviceID", "");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        try {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            deviceId = null;
        }
        // An empty or unreadable ANDROID_ID falls back to a random UUID without dashes, 32 hex
        // characters; nothing is written to store here, so it stays the same across calls only if
        // something else saves it as deviceID.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        return deviceId;
    }

    public static String getIpAddress(Context context) {
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order, which
            // can belong to any interface; IPv6 addresses are skipped.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            StatisticsLog.logError("getIpAddress failure, " + e.getMessage());
        }
        return "";
    }

    public static String getMacAddress() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            // A missing wlan0 interface or an unavailable hardware address gives "".
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // Each byte becomes two uppercase hex digits, negatives included, e.g. bytes 0x0A
                // and -1 give "0A:FF".
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getProvidersName(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = manager == null ? null : manager.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * WIFI 信号强度（dBm），非 WIFI 时为空
     */
    public static String getCpuInfo(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager == null ? null : manager.getConnectionInfo();
            // The RSSI is a negative dBm number such as -55, returned as text; no connection info
            // gives "".
            return info == null ? "" : String.valueOf(info.getRssi());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 已记录的省、市
     */
    public static String[] getLocationInfo(Context context) {
        StatisticStore store = StatisticStore.getInstance(context);
        // Values come from StatisticStore under "province" and "city", and unset ones are "".
        return new String[]{store.getString("province", ""), store.getString("city", "")};
    }

    /**
     * 本进程堆内存占用率（%）
     */
    public static float getMemoryUsage() {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        // Measured against maxMemory, the heap limit, not the current heap size; e.g. total 64 MB,
        // free 16 MB and max 256 MB give 48 * 100 / 256 = 18.75.
        return runtime.maxMemory() <= 0 ? 0.0F : used * 100.0F / runtime.maxMemory();
    }

    /**
     * 系统累计 CPU 时间（jiffies，/proc/stat 首行之和）
     */
    public static long getTotalCpuTime() {
        String[] fields = readStatLine("/proc/stat");
        long total = 0L;
        if (fields != null) {
            // Index 0 is the "cpu" label, so summing starts at 1; e.g. "cpu 10 0 5 85" totals 100.
            for (int i = 1; i < fields.length; i++) {
                total += parseLong(fields[i]);
            }
        }
        return total;
    }

    /**
     * 本进程累计 CPU 时间（jiffies，utime + stime + cutime + cstime）
     */
    public static long getProcessCpuTime() {
        String[] fields = readStatLine("/proc/" + android.os.Process.myPid() + "/stat");
        // Fewer than 17 fields, or an unreadable file, gives 0.
        if (fields == null || fields.length < 17) {
            return 0L;
        }
        // Zero-based indexes 13 to 16 are the 14th to 17th fields of the stat line: utime, stime,
        // cutime and cstime.
        return parseLong(fields[13]) + parseLong(fields[14]) + parseLong(fields[15]) + parseLong(fields[16]);
    }

    public static boolean hasPermission(Context context, String permission) {
        // A grant held by either the calling IPC process or this app itself counts.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static String[] readStatLine(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            // Only the first line is read; trimming first keeps a leading space from producing an
            // empty first field, and runs of whitespace count as one separator.
            return line == null ? null : line.trim().split("\\s+");
        } catch (IOException e) {
            // An unreadable file gives null, which both callers treat as no data.
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            // Non-numeric text gives 0, so one bad field does not void the whole sum.
            return 0L;
        }
    }
}
