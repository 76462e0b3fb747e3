package com.cyvatix.mergeSdk.merge.base.impl;

/**
 * 插件初始化结果回调
 */
public interface InitListener {

    /**
     * 初始化成功
     */
    void onInitSuccess();

    /**
     * 初始化失败
     */
    void onInitFailed(int code,String msg);
}
