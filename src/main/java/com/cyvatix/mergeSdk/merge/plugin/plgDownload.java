/*
 * Singleton that forwards download requests to the plugin that init loads from PluginFactory for
 * IDownload.PLUGIN_TYPE. If no plugin is loaded, the request is logged as an error and dropped.
 */
package com.cyvatix.mergeSdk.merge.plugin;

import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.plugin.impl.IDownload;

/**
 * 下载服务
 */
public class plgDownload {
    private static plgDownload instance = null;

    private IDownload downloadPlugin;

    private plgDownload() {

    }

    public static plgDownload getInstance() {
        if (instance == null) {
            instance = new plgDownload();
        }

        return instance;
    }

    public void init() {

        downloadPlugin = (IDownload) PluginFactory.getInstance().initPlugin(IDownload.PLUGIN_TYPE);
        LogUtil.d("init plgDownload");
    }

    public void download(String url, boolean enforce, boolean manual) {
        // The enforce and manual flags pass straight to the plugin, which defines their effect.
        if (isPluginInited()) {
            LogUtil.d("download");
            downloadPlugin.download(url, enforce, manual);
        }
    }

    /**
     * Logs an error on each call made while the plugin is null, so every dropped request leaves a
     * log line.
     */
    private boolean isPluginInited() {
        boolean result = true;

        if (downloadPlugin == null ){
            LogUtil.e("The download plugin is not inited or inited failed.");
            result = false;
        }

        return result;
    }
}
