package com.cyvatix.mergeSdk.merge.base.impl;

import com.cyvatix.mergeSdk.merge.verify.SDKToken;

/**
 * 定义SDK接口内接口返回数据的形式
 */
public interface IListener {

    void onInit();

    /**
     * 登录返回接口
     */
    void onLoginResult(SDKToken sdkToken);

    /**
     * 注销返回
     */
    void onLogout();

    /**
     * 支付返回
     * @param result
     */
    void onPayResult(String result);

    /**
     * 返回错误码和错误原因
     *
     * @param code
     * @param msg
     */
    void onResult(int code, String msg);

    /**
     * 实名认证状态
     */
    void onIDVerification();

}
