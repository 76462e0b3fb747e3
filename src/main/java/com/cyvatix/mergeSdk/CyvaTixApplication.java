/*
 * Runs an Android application that hands its lifecycle to an optional proxy object, whose class
 * name comes from manifest meta-data. attachBaseContext runs first: it builds the proxy by
 * reflection, passes it the plugin meta-data bundle, then forwards the base context. onCreate and
 * onConfigurationChanged later forward to the same proxy. If no proxy name is set or creating it
 * fails, the field stays null and each callback runs only the superclass behaviour.
 */
package com.cyvatix.mergeSdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvatix.mergeSdk.merge.base.impl.ApplicationProxyListener;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.plugin.PluginFactory;
import com.cyvatix.mergeSdk.merge.utils.SDKTools;
import com.cyvatix.sdk.CyvaTixChannelApplication;

public class CyvaTixApplication extends CyvaTixChannelApplication {
    /**
     * Set once in attachBaseContext, before onCreate; null means no proxy, so every forwarding
     * call checks it first.
     */
    private ApplicationProxyListener proxyListener;


    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e("CyvaTixApplication onCreate");
        if (proxyListener != null) {
            proxyListener.onCreate(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (proxyListener != null) {
            proxyListener.onProxyConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        //在application attachBaseContext 回调时初始化代理类的application类
        this.proxyListener = newApplicationInstance(this);

        LogUtil.e("CyvaTixApplication attachBaseContext" + proxyListener);

        if (proxyListener != null) {
            Bundle bundle = PluginFactory.getInstance().getMetaData(this);
            // The proxy gets the meta-data bundle through onProxyCreate before it receives the
            // base context.
            proxyListener.onProxyCreate(bundle);
            proxyListener.onProxyAttachBaseContext(base);
        }
    }


    /**
     * Returns null when the meta-data value is empty or missing, or when the class cannot be
     * found, instantiated or accessed; the class needs an accessible no-argument constructor.
     */
    public ApplicationProxyListener newApplicationInstance(Context context) {
        // 从 meta-data 读取代理 Application 类名
        String proxyApplicationName = SDKTools.getMetaData(context, "CHANNEL_SDK_APPLICATION_PROXY_NAME");
        ApplicationProxyListener applicationProxyListener = null;
        if (!TextUtils.isEmpty(proxyApplicationName)) {
            try {
                // 反射创建代理类实例
                Class<?> cls = Class.forName(proxyApplicationName);
                applicationProxyListener = (ApplicationProxyListener) cls.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }


        }
        return applicationProxyListener;
    }
}
