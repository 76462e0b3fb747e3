// Stand-in for the 6kw ad SDK (not the real one): initializes at once and "plays" a rewarded video that shows nothing.
package com.hg6kw.ad.platform;

import android.app.Activity;

import com.hg6kw.ad.platform.interfaces.HgAdInitCallback;
import com.hg6kw.ad.platform.interfaces.HgRewardedVideoAdCallback;

import java.util.Map;

/**
 * PluginAD reaches this class by reflection only. Callbacks come back at once, on the caller's thread.
 */
public class Hg6kwChannelAdSDK {
    private static Hg6kwChannelAdSDK instance;

    private Hg6kwChannelAdSDK() {
    }

    public static synchronized Hg6kwChannelAdSDK getInstance() {
        if (instance == null)
            instance = new Hg6kwChannelAdSDK();
        return instance;
    }

    /**
     * @param params channel, adAppId, debug
     */
    public void initialize(Activity activity, Map<String, Object> params, HgAdInitCallback callback) {
        callback.onSuccess();
    }

    /**
     * No video: reports opened, rewarded and closed, each followed by its uploadMethodName.
     */
    public void showRewardedVideoAd(Activity activity, String adSlotId, boolean flag, HgRewardedVideoAdCallback callback) {
        callback.onAdOpened();
        callback.uploadMethodName("onAdOpen", "", "");
        callback.onAdRewarded();
        callback.uploadMethodName("onAdRewarded", "", "");
        callback.onAdClosed();
        callback.uploadMethodName("onAdClose", "", "");
    }
}
