// Stand-in for the 6kw ad SDK (not the real one): rewarded-video callback of Hg6kwChannelAdSDK.showRewardedVideoAd.
package com.hg6kw.ad.platform.interfaces;

public interface HgRewardedVideoAdCallback {

    void onAdOpened();

    void onAdRewarded();

    void onAdClosed();

    /**
     * Names the event just reported ("onAdOpen", "onAdRewarded", "onAdClose") for the report to
     * the merge server.
     */
    void uploadMethodName(String methodName, String msg, String code);
}
