/*
 * A two-method subset of CommonVideoAdCallback for games that only need the outcome.
 */
package com.cyvatix.mergeSdk.merge.plugin.impl.ad;

/**
 * 游戏只关心的激励视频结果：发放奖励或出错。
 */
public interface CpConcernedADListener {

    void onError(int code, String msg);

    void onAdRewarded();
}
