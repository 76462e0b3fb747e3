/*
 * Singleton facade that adapter code uses to reach absSDK. ISDK uses it to read channel info and
 * report results. The constructor fetches the absSDK instance once, and every method forwards its
 * arguments to that instance and returns its result unchanged. It adds no state or checks of its
 * own, so its behaviour is entirely that of the held absSDK.
 */
package com.cyvatix.mergeSdk.merge.base;

import android.os.Bundle;

import com.cyvatix.mergeSdk.merge.param.SDKParams;
import com.cyvatix.mergeSdk.merge.verify.SDKToken;

public class absImpl {
    private static absImpl instance;
    /**
     * Fetched once in the constructor. Every later call goes to this same absSDK object, even if
     * absSDK.getInstance() would return another one.
     */
    private absSDK sdk;

    private absImpl() {
        sdk = absSDK.getInstance();
    }

    public static absImpl getInstance() {
        if (instance == null) { // 懒汉式
            // 此处可能会有多个线程进入创建实例
            instance = new absImpl();
        }
        // The first call creates the instance and builds its absSDK link. Later calls reuse both.
        return instance;
    }

    /**
     * 获取渠道配置信息
     *
     * @return
     */
    public Bundle getMetaData() {
        return sdk.getMetaData();
    }

    /**
     * 接口调用返回数据
     *
     * @param code
     * @param msg
     */
    public void onResult(int code, String msg) {
        // ISDK uses this to report channel-info failures, for example with code -10.
        sdk.onResult(code, msg);
    }

    /**
     * 流程通知：SDK初始化成功通知
     */
    public void onInit() {
        sdk.onInit();
    }

    /**
     * 流程通知：渠道SDK登录成功(带session)通知
     *
     * @param session
     */
    public void onLoginResult(String session) {
        sdk.onLoginResult(session);
    }

    /**
     * 流程通知：渠道SDK登录成功(带session)通知
     *
     * @param extension
     */
    public SDKToken onChanelLoginResult(String extension) {
        // Unlike onLoginResult, this returns the SDKToken built from the channel's extension
        // string. That token can then be passed to onAuthResult.
        return sdk.onChannelLoginResult(extension);
    }

    /**
     * 流程通知：渠道SDK登录成功(带session)通知
     *
     * @param token
     */
    public void onAuthResult(SDKToken token) {
        sdk.onAuthResult(token);
    }

    /**
     * 获取登陆信息
     */
    public String getLoginResult() {
        return sdk.getLoginResult();
    }

    /**
     * 流程通知：渠道SDK注销成功通知
     */
    public void onLogout() {
        sdk.onLogout();
    }

    /**
     * 流程通知：渠道SDK支付成功(或失败通知)
     *
     * @param extension
     * @param status
     */
    public void onPayResult(String extension, int status) {
        sdk.onPayResult(extension, status);
    }

    /**
     * 流程通知：渠道SDK支付成功/失败回调接口
     *
     * @param orderId
     * @param status
     */
    public String onPayNotify(String orderId, int status) {
        // Returns absSDK's String result to the channel code, unlike onPayResult, which returns
        // nothing.
        return sdk.onPayNotify(orderId, status);
    }

    /**
     * 流程通知：显示Toast(子线程也可用)
     *
     * @param msg
     */
    public void showToast(final String msg) {
        sdk.showToast(msg);
    }

    /**
     * 获取渠道信息extension
     *
     * @return
     */
    public String getChannelInfo() {
        // ISDK.parseChannelInfo reads this string and expects JSON with code, msg and
        // data.extension.
        return sdk.getChannelInfo();
    }

    /**
     * 获取SDKParams信息
     *
     * @return
     */
    public SDKParams getSDKParams() {
        return sdk.getSDKParams();
    }

    /**
     * 获取UserID
     *
     * @return
     */
    public String getUserID() {
        return sdk.getUserID();
    }

    /**
     * 获取SDK UserID
     *
     * @return
     */
    public String getSDKUserID() {
        return sdk.getSDKUserID();
    }

    /**
     * 获取Token信息
     *
     * @return
     */
    public SDKToken getSDKToken() {
        return sdk.getSDKToken();
    }

    /**
     * 获取商户订单号
     *
     * @return
     */
    public String getOrderID() {
        return sdk.getOrderID();
    }

    /**
     * 登录被踢, 切换账号, 游戏内自行调用
     */
    public void onLoginOther() {
        sdk.onLoginOther();
    }

    public void onIDVerification() {
        sdk.onIDVerification();
    }
    /**
     * 显示退出对话框
     */
    public void getExitDialog(String desc,String left,String right,boolean isExit){
        // Forwards to showExitDialog and returns nothing. isExit is passed unchanged.
        sdk.showExitDialog(desc, left, right,isExit);
    }
}
