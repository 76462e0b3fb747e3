/*
 * Reads three splash settings from manifest meta-data through SDKTools.getMetaData and replaces
 * missing or malformed values with fixed fallbacks: false, 0, or SdkInfo.getPrefix().
 */
package com.cyvatix.splash.sputils;

import android.content.Context;

import com.cyvatix.mergeSdk.merge.utils.SDKTools;
import com.cyvatix.splash.utils.SdkInfo;

/**
 * Splash settings read from the application's meta-data:
 * CHANNEL_SPLASH (true shows assets 6kw/splash.png), SDK_VERSION_CODE (103 and up shows the
 * privacy prompt) and SDKName (the platform name in the privacy texts).
 */
public final class Configs {

    public static final String KEY_CHANNEL_SPLASH = "CHANNEL_SPLASH";
    public static final String KEY_SDK_VERSION_CODE = "SDK_VERSION_CODE";
    public static final String KEY_SDK_NAME = "SDKName";

    /**
     * True only when CHANNEL_SPLASH is "true" (any case); absent means no splash.
     */
    public static boolean getChannelSplash(Context context) {
        // Calling equalsIgnoreCase on the constant means a null meta-data value gives false
        // instead of throwing.
        return "true".equalsIgnoreCase(SDKTools.getMetaData(context, KEY_CHANNEL_SPLASH));
    }

    /**
     * SDK_VERSION_CODE as a number; 0 when absent or not a number.
     */
    public static int getSdkVersionCode(Context context) {
        String value = SDKTools.getMetaData(context, KEY_SDK_VERSION_CODE);
        if (value == null) {
            return 0;
        }
        try {
            // trim lets " 103 " parse as 103; a value such as "1.0.3", or one outside the int
            // range, throws and gives 0, which stays below the 103 threshold.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * SDKName, or SdkInfo.getPrefix() when it is absent or empty.
     */
    public static String getSDKShowName(Context context) {
        String name = SDKTools.getMetaData(context, KEY_SDK_NAME);
        // An empty string counts as absent, but a name made only of spaces is returned unchanged.
        if (name == null || name.equals("")) {
            return SdkInfo.getPrefix();
        }
        return name;
    }
}
