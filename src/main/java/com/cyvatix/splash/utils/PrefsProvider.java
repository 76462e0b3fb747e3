/*
 * Exposes the application's meta-data to splash code through the PluginFactory singleton; it
 * caches nothing, so every call asks PluginFactory again.
 */
package com.cyvatix.splash.utils;

import android.content.Context;
import android.os.Bundle;

import com.cyvatix.mergeSdk.merge.plugin.PluginFactory;

/**
 * The application's meta-data (e.g. "company" for the agreement page).
 */
public final class PrefsProvider {

    /**
     * The application's meta-data Bundle; an empty Bundle when the manifest declares none.
     */
    public static Bundle getPrefs(Context context) {
        return PluginFactory.getInstance().getMetaData(context);
    }
}
