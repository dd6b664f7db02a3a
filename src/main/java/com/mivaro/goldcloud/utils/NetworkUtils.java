/*
 * Reports whether the device has a usable active network and logs the connection type.
 */
package com.mivaro.goldcloud.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.mivaro.goldcloud.entrance.GCEngine;

public class NetworkUtils {

    private static String tag = "NetWorkHelper";

    public static Uri apnUri = Uri.parse("content://telephony/carriers");

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = GCEngine.getConnectivityManager();
        NetworkInfo activeInfo = manager.getActiveNetworkInfo();
        // A network that is still connecting counts as connected, so true can come before the link
        // is fully up.
        if (activeInfo != null && activeInfo.isAvailable()) {
            boolean isAvailable = activeInfo.isConnectedOrConnecting();
            Logger.logInfo("是否可連接網路 : " + isAvailable);
            // The switch only logs; the network type never changes the result.
            switch (activeInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    Logger.logInfo( "目前透過Mobile Network連接");
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    Logger.logInfo("目前透過Wifi Network連接");
                    break;
                default:
                    break;
            }
            return isAvailable;
        } else {
            Logger.logInfo("是否可連接網路 : " + "不行，没网了");
        }

        return false;
    }

}
