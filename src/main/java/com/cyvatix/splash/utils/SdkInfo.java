/*
 * Supplies the fixed fallback name that PrivacyExitDialog shows when no SDKName metadata is set.
 */
package com.cyvatix.splash.utils;

public final class SdkInfo {
    public static String getPrefix() {
        return "Sample";
    }
}
