/*
 * Gives the game one object to call for every SDK feature. Apart from getOaid, each method passes
 * its arguments unchanged to absSDK.getInstance() and returns whatever that call returns. Start-up
 * order matters: wdInital runs the attach step at once, then queues the main init 200 ms later.
 * onApplicationCreate is documented to be called from the Application's onCreate. The wdon*
 * methods are meant to be called from the host Activity's matching callbacks so the SDK sees each
 * lifecycle event.
 */
package com.cyvatix.mergeSdk.merge.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import com.cyvatix.mergeSdk.CyvaTixApplication;
import com.cyvatix.mergeSdk.CyvaTixListener;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.SDKParams;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.plugin.impl.ad.CommonVideoAdCallback;
import com.cyvatix.mergeSdk.merge.plugin.impl.ad.CpConcernedADListener;

/**
 * Holds no state besides its own singleton, so absSDK.getInstance() is looked up again on every
 * call rather than cached.
 */
public class Comm {
    private static Comm instance;
    private Comm(){}
    public static Comm getInstance(){
        // The first call creates the instance and later calls return that same object.
        if(instance == null){
            instance = new Comm();
        }
        return instance;
    }

    /*
        初始化插件
     */
    public void initPlg(Activity context){
        // Calls the one-argument init(Activity). This is a separate entry from the two-argument
        // init(context, debug) that wdInital schedules.
        absSDK.getInstance().init(context);
    }
    /**
     * 初始化application
     * @param context
     */
    private void initApp(Context context,String mergeAppId,String mergeAppKey){
        // Private and reached only through wdInital, so the app id and key are handed over before
        // the delayed init runs.
        absSDK.getInstance().onAppAttachBaseContext(context,mergeAppId,mergeAppKey);
    }

    /**
     * 初始化sdk
     * @param context
     * @param debug 是否打开调式
     */
    public void wdInital(final Activity context, final Boolean debug, String mergeAppId, String mergeAppKey){
        initApp(context,mergeAppId,mergeAppKey);
        //延迟200毫秒
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // debug is a boxed Boolean and is forwarded as is, including a null value.
                absSDK.getInstance().init(context,debug);
            }
        },200);
    }

    /**
     * 设置SDK各种回调
     * @param listener
     */
    public void wdSetSdkListener(CyvaTixListener listener){
        absSDK.getInstance().setSDKListener(listener);
    }

    /**
     * 登录
     */
    public void wdLogin() {
        absSDK.getInstance().login();
    }

    /**
     * 登录 传入扩展参数
     * @param customData 扩展参数
     */
    public void wdLogin(String customData) {
        absSDK.getInstance().login(customData);
    }

    /**
     * 切換賬號
     */
    public void wdSwitchLogin() {
        absSDK.getInstance().switchLogin();
    }

    /**
     * 注销
     */
    public void wdLogout() {
        absSDK.getInstance().logout();
    }
    /**
     * 提交用户扩展数据
     * @param extraData
     */
    public void wdSubmitExtraData(UserExtraData extraData) {
        absSDK.getInstance().submitExtraData(extraData);
    }

    /**
     * 在主线程运行任务
     * @param runnable
     */
    public void wdRunOnMainThread(Runnable runnable){
        absSDK.getInstance().runOnMainThread(runnable);
    }

    /**
     * 分享
     * @param params
     */
    public void wdShare(ShareParams params){
        absSDK.getInstance().share(params);
    }

    /**
     * getOrder is forwarded untouched. wdGetOrder below is a separate call that returns a String
     * for the given PayParams.
     */
    public void wdPay(PayParams payParams,boolean getOrder){
        absSDK.getInstance().pay(payParams,getOrder);
    }
    /**
     * 支付（接收游戏服订单）
     * @param payParams
     * @return
     */
    public String wdGetOrder(PayParams payParams) {
        return absSDK.getInstance().getOrder(payParams);
    }

    /**
     * 获取SDK相关参数
     * @return
     */
    public SDKParams wdGetSDKparams() {
        return absSDK.getInstance().getSDKParams();
    }

    /**
     * 重写Activity的需要实现的生命周期方法
     *
     */
    public void wdonActivityResult(int requestCode, int resultCode, Intent data) {
        absSDK.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Each of these lifecycle forwards does nothing by itself. It only takes effect if the host
     * Activity calls it from the callback of the same name.
     */
    public void wdonStart(Activity activity) {
        absSDK.getInstance().onStart(activity);
    }

    public void wdonPause(Activity activity) {
        absSDK.getInstance().onPause(activity);
    }

    public void wdonResume(Activity activity) {
        absSDK.getInstance().onResume(activity);
    }

    public void wdonNewIntent(Intent newIntent) {
        absSDK.getInstance().onNewIntent(newIntent);
    }

    public void wdonStop(Activity activity) {
        absSDK.getInstance().onStop(activity);
    }

    public void wdonDestroy(Activity activity) {
        absSDK.getInstance().onDestroy(activity);
    }

    public void wdonRestart(Activity activity) {
        absSDK.getInstance().onRestart(activity);
    }

    /**
     * 退出
     */
    public void wdExit() {
        // Forwards to absSDK's wdExit, not to an ISDK exit().
        absSDK.getInstance().wdExit();
    }

    /**
     * 实名认证接口
     */
    public void wdRealName() {
        absSDK.getInstance().realName();
    }

    /**
     * 礼包码领取
     * @param code
     */
    public void wdPostGiftCode(String code){
        absSDK.getInstance().postGiftCode(code);
    }

    /**
     * 静默检测用户是否已认证，静默检测防沉迷
     */
    public void wdQueryAntiAddiction(){
        absSDK.getInstance().queryAntiAddiction();
    }

    public void wdonCreate(Activity activity) {
        absSDK.getInstance().onCreate(activity);
    }
    /**
     *  设置权限请求回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void wdonRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        absSDK.getInstance().wdonRequestPermissionsResult(requestCode,permissions,grantResults);
    }
    public void wdonSaveInstanceState(Bundle outState){
        absSDK.getInstance().wdonSaveInstanceState(outState);
    }
    public void wdonConfigurationChanged(Configuration newConfig){
        absSDK.getInstance().wdonConfigurationChanged(newConfig);
    }

    /**
     * 通关游戏卡码
     * @param context
     */
    public void wdonPassKeyGameCard(Activity context){
        absSDK.getInstance().wdonPassKeyGameCard(context);
    }

    /**
     * 广告播放
     */
    public void onShowReWardVideo(Activity context, String aid, CommonVideoAdCallback adCallback){
        // This overload and the next differ only in the listener type. A bare null third argument
        // therefore matches both and won't compile without a cast.
        absSDK.getInstance().onShowReWardVideo(context,aid,adCallback);
    }
    /**
     * 游戏调用激励视频
     * @param context
     * @param aid
     * @param adListener
     */
    public void onShowReWardVideo(Activity context, String aid,
                                         CpConcernedADListener adListener) {
        absSDK.getInstance().onShowReWardVideo(context,aid,adListener);
    }
    /**
     * 广告初始化，需要在application oncreate里调用
     */
    public void onApplicationCreate(Context context){
        // Takes a plain Context, so it can run before any Activity exists.
        absSDK.getInstance().onApplicationCreate(context);
    }

    /**
     * 获取设备唯一code
     * @return
     */
    public String getOaid(){
        // Reads the value held statically by CyvaTixApplication. It does not go through absSDK.
        return CyvaTixApplication.getOaid() ;
    }
}
