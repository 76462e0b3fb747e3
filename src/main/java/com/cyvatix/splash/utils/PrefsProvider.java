package com.cyvatix.splash.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The application's meta-data (e.g. "company" for the agreement page).
 */
public final class PrefsProvider {

    /**
     * The application's meta-data Bundle; an empty Bundle when the manifest declares none.
     */
    public static Bundle getPrefs(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }
}
