/*
 * Singleton holder for the IOpenPlarFrom.PLUGIN_TYPE plugin. initOpenPlatFromSDK loads it from
 * PluginFactory, and enterGame passes the game activity to it only when that load returned
 * non-null.
 */
package com.cyvatix.mergeSdk.merge.plugin;

import android.app.Activity;

import com.cyvatix.mergeSdk.merge.plugin.impl.IOpenPlarFrom;

/**
 * com.cyvatix.mergeSdk.merge.plugin
 * <p>
 * 插件4
 */
public class PluginOpenPlarFrom {

    private static PluginOpenPlarFrom instance = null;
    private static Object mLock = new Object();
    private IOpenPlarFrom openPlarFrom;


    private PluginOpenPlarFrom() {

    }

    public static PluginOpenPlarFrom getInstance() {

        // Created on the first call; the null check takes no lock.
        if (instance == null)
            instance = new PluginOpenPlarFrom();

        return instance;
    }

    public void initOpenPlatFromSDK() {
        openPlarFrom = (IOpenPlarFrom) PluginFactory.getInstance().initPlugin(IOpenPlarFrom.PLUGIN_TYPE);
        // A null result is kept, and enterGame then does nothing until a later init returns a
        // plugin.
        if (openPlarFrom == null) {

            return;
        } else {

        }

    }

    public void enterGame(Activity activity) {
        if (openPlarFrom != null) {
            openPlarFrom.attachGameActivity(activity);
        }
    }

    public void test() {
        if (openPlarFrom != null) {

        }
    }


}
