/*
 * Application class for the channel build. On API 29 and above, attachBaseContext initialises the
 * OAID helper. onCreate then reads manifest meta-data to set logging, requests the OAID unless the
 * splash screen handles it, and finally hands itself to the channel SDK singleton.
 */
package com.cyvatix.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.cyvatix.channel.xiaomi.XiaoMiProxyApplication;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.utils.OaidUtils;
import com.cyvatix.mergeSdk.merge.utils.SDKTools;

public class CyvaTixChannelApplication extends XiaoMiProxyApplication{
    public static String oaid="";

    @SuppressLint("AnnotateVersionCheck")
    private final boolean isOverAndroid10 = Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    private boolean isGetOaidFromSplash = false;

    @Override
    public void onCreate() {
        super.onCreate();
        String showLog= SDKTools.getMetaData(this,"SHOW_LOG");
        String isOaidFromSplashString = SDKTools.getMetaData(this,"isGetOaidFromSplash");
        if(isOaidFromSplashString != null){
            // Only the exact value "1" turns splash-side retrieval on; "true" leaves it false.
            isGetOaidFromSplash = isOaidFromSplashString.equals("1");
        }else{
            isGetOaidFromSplash = false;
        }
        if(showLog!=null && !"".equals(showLog) && !"false".equals(showLog))
        {
            // Any value other than empty or "false" reaches parseBoolean, so "TRUE" enables debug
            // but "yes" disables it.
            LogUtil.setDEBUG(Boolean.parseBoolean(showLog));
        }else{
            LogUtil.setDEBUG(false);
        }

        LogUtil.e("isOverAndroid10 : "+isOverAndroid10);
        if(isOverAndroid10 && !isGetOaidFromSplash){
            //获取oaid
            OaidUtils.getOaid(this);
            LogUtil.d("oaid = "+ oaid);

        }
         CyvaTixChannelSDK.getInstance().onApplicationCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs before onCreate can call getOaid; any exception is only printed, so startup
        // continues.
        if(isOverAndroid10){
            try {
                OaidUtils.init(base);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    public  static String getOaid(){
        return oaid;
    }

    public void setOaid(String newOaid){
        oaid = newOaid;
    }
}
