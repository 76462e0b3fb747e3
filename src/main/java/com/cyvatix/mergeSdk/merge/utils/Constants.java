/*
 * Shared constants for the SDK: SharedPreferences file names and keys, integer plugin-type codes,
 * the SDK version string and lookup keys. SDKTools keeps general settings in SDK_PRES_FILE and the
 * saved account list under QIQU_LOGIN_INFO_LIST in SDK_LOGIN_PRES_FILE. Renaming any of these
 * strings makes data saved earlier unreadable.
 */
package com.cyvatix.mergeSdk.merge.utils;

import java.util.Timer;
import java.util.TimerTask;

/** 
 * 类说明  : 通用静态变量
 *
 */
public class Constants {

    public static final String   SDK_PRES_FILE                    = "sdk_preferences";
    public static final String   QIQU_LOGIN_INFO_LIST             = "sdk_login_info_list";
    public static final String   SDK_LOGIN_PRES_FILE              = "sdk_login_preferences";

    public static final String   QIQU_ORDER_INFO_LIST             = "sdk_order_info_list";
    public static final String   SDK_ORDER_PRES_FILE              = "sdk_order_preferences";

    /**
     * The plugin type codes run from 1 to 8 with no gaps, and any stored or compared code depends
     * on these exact numbers.
     */
    public static final int      PLUGIN_TYPE_USER                 = 1;
    public static final int      PLUGIN_TYPE_PAY                  = 2;
    public static final int      PLUGIN_TYPE_PUSH                 = 3;
    public static final int      PLUGIN_TYPE_SHARE                = 4;
    public static final int      PLUGIN_TYPE_ANALYTICS            = 5;
    public static final int      PLUGIN_TYPE_DOWNLOAD             = 6;
    public static final int      PLUGIN_TYPE_AD                   = 7;
    public static final int      PLUGIN_TYPE_OPENPLATFROM         = 8;

    public static final String   SDK_VERSION                      = "4.1.0.1";
    public static final String   CHANNEL_SDK_APPLICATION_PROXY_NAME = "CHANNEL_SDK_APPLICATION_PROXY_NAME";
    public static final String   MERGESDK_IMPLEMENTATION_AD       = "IMPLEMENTATION_AD";
    public static final String   MERGESDK_IS_STANDALONEMODE       = "is_offline_game";
    /**
     * timer and mTimerTask are mutable statics shared by every caller; both start null and nothing
     * in this class assigns them.
     */
    public static Timer          timer                            = null;
    public static TimerTask      mTimerTask;


}
