package com.cyvatix.mergeSdk.merge.observer;

/**
 * 等待SDK初始化完成的回调，由 InitServer 统一触发。
 */
public interface Observer {

    /**
     * 初始化完成（或已完成时立即）调用一次
     */
    void onFinsh();
}
