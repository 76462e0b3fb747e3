/*
 * Singleton that forwards share requests to the IShare plugin, which is fetched from PluginFactory
 * when the instance is built.
 */
package com.cyvatix.mergeSdk.merge.plugin;

import android.util.Log;

import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.mergeSdk.merge.plugin.impl.IShare;

public class plgShare {
    private static plgShare instance = null;
    /**
     * Loaded at construction on the first getInstance call, so init has nothing to do; if the
     * result is null, share only logs.
     */
    private IShare sharePlugin = (IShare) PluginFactory.getInstance().initPlugin(IShare.PLUGIN_TYPE);

    private plgShare() {

    }

    public static plgShare getInstance() {
        if (instance == null) {
            instance = new plgShare();
        }

        return instance;
    }

    public void init() {

    }

    /**
     * The "share" log line is written even when there is no plugin and the request is dropped.
     */
    public void share(ShareParams shareParams) {
        LogUtil.d("share");
        if (sharePlugin != null) {
            sharePlugin.share(shareParams);
        }
    }

    private boolean isPluginInited() {
        boolean result = true;

        if (sharePlugin == null) {
            Log.e("mergeSDK", "The share plugin is not inited or inited failed.");
            result = false;
        }

        return result;
    }
}
