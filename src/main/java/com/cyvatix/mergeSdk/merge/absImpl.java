/*
 * A process-wide facade that passes every call unchanged to the absSDK singleton and returns its
 * results as they are. The single instance is created on the first getInstance call. Its
 * constructor captures absSDK.getInstance() once, so all later calls go to that same object.
 */
package com.cyvatix.mergeSdk.merge;

import android.os.Bundle;

import com.cyvatix.mergeSdk.merge.base.absSDK;
import com.cyvatix.mergeSdk.merge.param.SDKParams;
import com.cyvatix.mergeSdk.merge.verify.SDKToken;

public class absImpl {

    private static absImpl instance;
    private absSDK sdk;

    private absImpl(){
        sdk = absSDK.getInstance();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static absImpl getInstance(){
        if(instance == null){
            instance = new absImpl();
        }
        return instance;
    }

    public void showToast(String content){
        sdk.showToast(content);
    }

    public void onInit(){
        sdk.onInit();
    }

    public void onAuthResult(SDKToken token){
        sdk.onAuthResult(token);
    }

    /**
     * Passes ret to absSDK.onChannelLoginResult and returns the token it gives back, unchanged.
     */
    public SDKToken onChanelLoginResult(String ret){
        return sdk.onChannelLoginResult(ret);
    }

    public void onLoginResult(String ret){
        sdk.onLoginResult(ret);
    }

    public void onPayResult(String orderID, int state){
        sdk.onPayResult(orderID, state);
    }

    public void onLogout(){
        sdk.onLogout();
    }

    public void onLoginOther(){
        sdk.onLoginOther();
    }

    public void onIDVerification(){
        sdk.onIDVerification();
    }

    public void onResult(int state, String ret){
        sdk.onResult(state, ret);
    }

    public String onPayNotify(String name, int money){
        return sdk.onPayNotify(name, money);
    }

    public SDKToken getSDKToken(){
        return sdk.getSDKToken();
    }

    public String getOrderID(){
        return sdk.getOrderID();
    }

    public String getSDKUserID(){
        return sdk.getSDKUserID();
    }

    public String getUserID(){
        return sdk.getUserID();
    }

    public SDKParams getSDKParams(){
        return sdk.getSDKParams();
    }

    public String getChannelInfo(){
        return sdk.getChannelInfo();
    }

    public String getLoginResult(){
        return sdk.getLoginResult();
    }

    public Bundle getMetaData(){
        return sdk.getMetaData();
    }

    /**
     * Returns nothing; it passes all four arguments straight to absSDK.showExitDialog.
     */
    public void getExitDialog(String title,String message,String btnName,boolean outside){
        sdk.showExitDialog(title,message,btnName,outside);
    }
}
