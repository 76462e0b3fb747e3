/*
 * Classifies the active network as a short label in three steps: connected or not, then the
 * transport type, then, for mobile links only, the radio subtype grouped by generation. Any
 * SecurityException thrown by the system service becomes "", which callers can tell apart from
 * "NONE" for a device that is offline.
 */
package com.cyvatix.mergeSdk.merge.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * @ClassName: IntenetUtil
 * @Description: 当前网络类型
 */
public class IntenetUtil {

    /**
     * @param ctx 上下文
     * @return "WIFI"、"2G"、"3G"、"4G"、"5G"、"MOBILE"（其他移动网络）、"OTHER"（如以太网）、
     * "NONE"（未联网）；无权读取时为 ""
     */
    public static String getNetworkState(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A null ConnectivityManager, no active network and a network that is still connecting
            // all report "NONE".
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            // Any transport other than Wi-Fi and mobile is reported as "OTHER" without looking at
            // its subtype.
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return "OTHER";
            }
            // The subtype is only read for mobile networks; for example NETWORK_TYPE_HSPAP gives
            // "3G" and NETWORK_TYPE_LTE gives "4G".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                // IWLAN is grouped with LTE here, so it also reports "4G".
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                // Subtypes not listed above, including NETWORK_TYPE_UNKNOWN, report "MOBILE"
                // rather than a generation.
                default:
                    return "MOBILE";
            }
        } catch (SecurityException e) {
            // 未声明 ACCESS_NETWORK_STATE
            return "";
        }
    }
}
