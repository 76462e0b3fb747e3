/*
 * Offers three levels, d, i and e, each of which writes under the fixed tag and does nothing while
 * the flag is false. The flag starts false and can be changed at any time.
 */
package com.cyvatix.mergeSdk.merge.log;

import android.util.Log;

/**
 * MergeSDK 日志工具，统一使用 tag "MergeSDK"。
 * <p>
 * All levels obey one switch: nothing is written until setDEBUG(true). CyvaTixChannelApplication
 * sets it from the SHOW_LOG meta-data, so a release build (SHOW_LOG absent or not "true") prints
 * no request parameters, tokens or ids.
 */
public class LogUtil {

    private static final String TAG = "MergeSDK";

    private static boolean DEBUG = false;

    public static void setDEBUG(boolean debug) {
        DEBUG = debug;
    }

    public static void d(String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into the text null instead of passing null to
            // Log.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
