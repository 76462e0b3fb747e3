package com.cyvatix.mergeSdk.merge.utils;

/**
 * 请求完成回调
 *
 * @param <T> 结果类型
 */
public interface RequestCallback<T> {

    /**
     * @param flag   请求标记
     * @param result 请求结果，请求失败时为 null
     */
    void onRequestFinished(String flag, T result);
}
