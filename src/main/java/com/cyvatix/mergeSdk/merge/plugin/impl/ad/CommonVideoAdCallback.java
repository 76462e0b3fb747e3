/*
 * Declares every rewarded-video event a listener can receive, from load failure to reward, plus a
 * status-reporting hook that is named by event.
 */
package com.cyvatix.mergeSdk.merge.plugin.impl.ad;

/**
 * 激励视频广告的完整回调（PluginAD 按广告SDK回调的方法名转发到这里）。
 */
public interface CommonVideoAdCallback {

    void onAdFailedToLoad(int errorCode, String errorMessage);

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();

    /**
     * Has the same name and signature as in CpConcernedADListener, as does onError, so one class
     * can implement both interfaces.
     */
    void onAdRewarded();

    void onError(int code, String msg);

    /**
     * 广告状态上报
     *
     * @param type     回调方法名
     * @param errorMsg 信息，可为空串
     * @param addition 附加码，可为空串
     */
    void uploadMethodName(String type, String errorMsg, String addition);
}
