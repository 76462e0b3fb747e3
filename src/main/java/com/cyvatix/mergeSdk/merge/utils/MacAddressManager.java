/*
 * Reads the Wi-Fi MAC address from WifiManager's connection info and turns both a missing value
 * and the fixed placeholder address into "", so callers get either an address other than the
 * placeholder or an empty string.
 */
package com.cyvatix.mergeSdk.merge.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * @ClassName: MacAddressManager
 * @Description: 读取 WLAN MAC 地址
 */
public class MacAddressManager {

    /**
     * 6.0 起系统对普通应用返回的固定占位地址
     */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    /**
     * @param ctx 上下文
     * @return WLAN MAC；无权读取或系统不提供（返回占位地址）时为 ""
     */
    public static String getAdresseMAC(Context ctx) {
        try {
            // The Wi-Fi service is taken from the application context because obtaining it from an
            // Activity context can keep that Activity alive on older Android versions.
            WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            if (mac == null || HIDDEN_MAC.equals(mac)) {
                return "";
            }
            return mac;
        } catch (SecurityException e) {
            // 未声明 ACCESS_WIFI_STATE
            return "";
        }
    }
}
