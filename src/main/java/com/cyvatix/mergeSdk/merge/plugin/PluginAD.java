/*
 * Bridges the game to an external ad SDK that is found by class name at runtime, so this module
 * compiles without it. init fetches plugin type 5 from PluginFactory and then calls initADSDK.
 * initADSDK gets the SDK singleton through its static getInstance and calls initialize with a
 * parameter map and a dynamic proxy for the SDK's init callback interface. onShowReWardVideo
 * stores the caller's callback in adListener and calls showRewardedVideoAd with a proxy whose
 * handler forwards each SDK event to that stored callback. Because adListener is shared, a later
 * show call also redirects events from an earlier ad that is still running.
 */
package com.cyvatix.mergeSdk.merge.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.plugin.impl.IAd;
import com.cyvatix.mergeSdk.merge.plugin.impl.ad.CommonVideoAdCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * com.cyvatix.mergeSdk.merge.plugin
 * adSDK 插件链接
 */
public class PluginAD {
    /**
     * Created on the first getInstance call; the null check takes no lock.
     */
    private static PluginAD instance = null;
    /**
     * Holds whatever PluginFactory returns for type 5, assigned in init.
     */
    private IAd pluginAD;
    /**
     * Set by the latest onShowReWardVideo call; the reward proxy handler reads it when each event
     * arrives, not when the proxy is built.
     */
    private CommonVideoAdCallback adListener;
    /**
     * These class names are resolved with Class.forName at call time. If the ad SDK is absent, the
     * ClassNotFoundException is printed; a rewarded video then reports onError to its callback.
     */
    private static String channelAdSDKName = "com.hg6kw.ad.platform.Hg6kwChannelAdSDK";
    private static String channelADSDKCallBackName = "com.hg6kw.ad.platform.interfaces.HgRewardedVideoAdCallback";
    /**
     * The init callback proxy implements this interface, and it is the third parameter type used
     * when looking up initialize.
     */
    private static String channelADInitName = "com.hg6kw.ad.platform.interfaces.HgAdInitCallback";

    private PluginAD() {

    }

    /**
     * The proxy handler compares callback method names with these strings; open and close events
     * are matched by the literals onAdOpened and onAdClosed instead of ADPLAYSTATE_ONADOPEN and
     * ADPLAYSTATE_ONADCLOSE.
     */
    public static final String ADPLAYSTATE_ONADCLOSE = "onAdClose";
    public static final String ADPLAYSTATE_ONADOPEN = "onAdOpen";
    public static final String ADPLAYSTATE_ONADREWARDED = "onAdRewarded";
    public static final String ADPLAYSTATE_ONADFAILEDTOLOAD = "onAdFailedToLoad";
    public static final String ADPLAYSTATE_ONADCLICKED = "onAdClicked";
    public static final String ADPLAYSTATE_ONERROR = "onError";

    public static PluginAD getInstance() {
        if (instance == null) {
            instance = new PluginAD();
        }
        return instance;
    }


    /**
     * 初始化
     */
    public void init(Context mContext, String channel, String adAppId) {

        // The factory result is stored even when null, and initADSDK runs either way.
        pluginAD = (IAd) PluginFactory.getInstance().initPlugin(5);

        // initADSDK casts the context to Activity, and a ClassCastException is not among the
        // exceptions it catches, so a non-Activity context makes the exception reach the caller.
        initADSDK(mContext,channel,adAppId);

        LogUtil.d("init plgAnalytics");


    }


    /**
     * 播放广告
     *
     * @param callBack
     */
    public void onShowReWardVideo(Context mContext, String adSlotId, CommonVideoAdCallback callBack) {

        // Stored before the reflection so that the proxy handler, which reads the field later,
        // reaches this callback.
        adListener = callBack;

        // Only the four checked reflection exceptions are caught here; a ClassCastException from
        // the Activity cast reaches the caller instead of onError.
        try {
            //反射进入目标类
            Class<?> clazzHg6kwChannelAdSDK = Class.forName(channelAdSDKName);
            //反射进入CallBackName
            Class<?> clazzHgRewardedVideoAdCallback = Class.forName(channelADSDKCallBackName);


            // 反射获取方法的实例 单例获取
            Method methodGetInstance = clazzHg6kwChannelAdSDK.getDeclaredMethod("getInstance");
            methodGetInstance.setAccessible(true);
            // invoke(null) works because getInstance is static, and setAccessible lets it run even
            // if it is not public.
            Object instanceSdk = methodGetInstance.invoke(null);

            LogUtil.e("onShowReWardVideo current channleAdSDK class is " + clazzHg6kwChannelAdSDK);
            LogUtil.e("onShowReWardVideo current channleAdSDKCallBack class is " + clazzHgRewardedVideoAdCallback);

            //初始化回调方法
            AdRewardVideoCallBackListenerImpl channelHandlerCallBack = new AdRewardVideoCallBackListenerImpl();
            //获取code callBack监听
            Object callBackProxy = Proxy
                    .newProxyInstance(clazzHgRewardedVideoAdCallback.getClassLoader(), new Class[]{clazzHgRewardedVideoAdCallback},
                            channelHandlerCallBack);


            // 开始执行方法 第一种方式：获取所有的方法，依次查找
            Method[] methods = clazzHg6kwChannelAdSDK.getMethods();
            // getMethods lists every public method, including inherited ones and overloads, and
            // the lookup and call run once for each public method with this name.
            for (Method method : methods) {
                LogUtil.e(method.getName());
                if (method.getName().equals("showRewardedVideoAd")) {
                    // The declared signature must be exactly (Activity, String, boolean, callback
                    // interface); any other parameter list throws NoSuchMethodException, which
                    // reaches the caller as onError(-1, ...).
                    Method methodShow = clazzHg6kwChannelAdSDK.getDeclaredMethod("showRewardedVideoAd", Activity.class, String.class, boolean.class, clazzHgRewardedVideoAdCallback);
                    methodShow.setAccessible(true);
                    methodShow.invoke(instanceSdk, (Activity) mContext, adSlotId, true, callBackProxy);
                }
            }
        } catch (ClassNotFoundException e) {
            // Failures are printed and reported to the caller's callback as onError.
            e.printStackTrace();
            callBack.onError(-1, e.toString());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            callBack.onError(-1, e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            callBack.onError(-1, e.toString());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            // For a failure inside the SDK, the message comes from the SDK's own exception
            // (getCause), not from the reflection wrapper; String.valueOf gives "null" if there is
            // no cause.
            callBack.onError(-1, String.valueOf(e.getCause()));
        }
    }

    /**
     * 初始化adSDK
     */

    public void initADSDK(Context mContext, String channel, String adAppId) {
        // Unlike onShowReWardVideo, failures here are only printed, and the init proxy only logs
        // success or failure, so the caller is never told whether initialization worked.
        try {
            //反射进入目标类
            Class<?> clazzHg6kwChannelAdSDK = Class.forName(channelAdSDKName);
            //反射进入CallBackName
            Class<?> clazzHgAdInitCallback = Class.forName(channelADInitName);


            LogUtil.e("initADSDK current channleAdSDK class is " + clazzHg6kwChannelAdSDK);
            LogUtil.e("initADSDK current channleAdSDKCallBack class is " + clazzHgAdInitCallback);
            //设置初始参数
            Map<String, Object> paramsMap = new HashMap<>();
            // The SDK receives these three keys, and debug is always false.
            paramsMap.put("channel", channel);
            paramsMap.put("adAppId", adAppId);
            paramsMap.put("debug", false);


            // 反射获取方法的实例 单例获取
            Method methodGetInstance = clazzHg6kwChannelAdSDK.getDeclaredMethod("getInstance");
            methodGetInstance.setAccessible(true);
            Object instanceSdk = methodGetInstance.invoke(null);

            AdCallBackListenerImpl channelHandlerCallBack = new AdCallBackListenerImpl();
            //获取code callBack监听
            Object callBackProxy = Proxy
                    .newProxyInstance(clazzHgAdInitCallback.getClassLoader(), new Class[]{clazzHgAdInitCallback},
                            channelHandlerCallBack);


            // 开始执行方法 第一种方式：获取所有的方法，依次查找
            Method[] methods = clazzHg6kwChannelAdSDK.getMethods();
            for (Method method : methods) {
                LogUtil.e(method.getName());
                if (method.getName().equals("initialize")) {
                    // Same scan as for showing; the declared initialize must take (Activity, Map,
                    // init callback interface) or NoSuchMethodException is printed.
                    Method methodInit = clazzHg6kwChannelAdSDK.getDeclaredMethod("initialize", Activity.class, Map.class, clazzHgAdInitCallback);
                    methodInit.setAccessible(true);
                    methodInit.invoke(instanceSdk, (Activity) mContext, paramsMap, callBackProxy);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    /**
     * Forwards events from the SDK's rewarded-video callback interface to adListener by matching
     * the method name; failures and errors expect the arguments (int code, String msg).
     */
    class AdRewardVideoCallBackListenerImpl implements java.lang.reflect.InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (TextUtils.equals(method.getName(), ADPLAYSTATE_ONADFAILEDTOLOAD)) {
                // The cast unboxes an Integer, so a null or non-Integer first argument throws
                // ClassCastException or NullPointerException back into the SDK's call.
                int code = (int) args[0];
                String msg = (String) args[1];
                adListener.onAdFailedToLoad(code, msg);
                // Clearing the local proxy makes a handled event return null; that suits void
                // callbacks, but a primitive return type would get a NullPointerException.
                proxy = null;
            } else if (TextUtils.equals(method.getName(), "onAdOpened")) {
                LogUtil.e("onAdOpened>>>>>");
                adListener.onAdOpened();
                proxy = null;
            } else if (TextUtils.equals(method.getName(), ADPLAYSTATE_ONADCLICKED)) {
                LogUtil.e("onAdClicked>>>>>");
                adListener.onAdClicked();
                proxy = null;
            } else if (TextUtils.equals(method.getName(), "onAdClosed")) {
                LogUtil.e("onAdClosed>>>>>");
                adListener.onAdClosed();
                proxy = null;
            } else if (TextUtils.equals(method.getName(), ADPLAYSTATE_ONADREWARDED)) {
                LogUtil.e("onAdRewarded>>>>>");
                adListener.onAdRewarded();
                proxy = null;
            } else if (TextUtils.equals(method.getName(), ADPLAYSTATE_ONERROR)) {
                LogUtil.e("onError>>>>>");
                int code = (int) args[0];
                String msg = (String) args[1];
                adListener.onError(code, msg);
                proxy = null;
            } else if (TextUtils.equals(method.getName(), "uploadMethodName")) {
                LogUtil.e("uploadMethodName>>>>>");

                // methodName is required, while message and code are optional trailing arguments
                // that default to empty strings. For example, args ["show", 3] give msg "3" and
                // code "", and a null argument becomes "null" through String.valueOf.
                String methodName = (String) args[0];

                String msg = "";
                String code = "";

                if (args.length > 1) {
                    msg = String.valueOf(args[1]);
                }
                if (args.length > 2) {
                    code = String.valueOf(args[2]);
                }

                adListener.uploadMethodName(methodName, msg, code);
                proxy = null;
            } else if (method.getDeclaringClass() == Object.class) {
                // equals is identity; hashCode and toString are this handler's.
                return "equals".equals(method.getName()) ? proxy == args[0] : method.invoke(this, args);
            }
            // Handled callbacks return null. Any other method returns the proxy itself.
            return proxy;
        }
    }

    /**
     * Handles the SDK's init callback: onSuccess and onFailure are only logged, and nothing is
     * forwarded to the game.
     */
    class AdCallBackListenerImpl implements java.lang.reflect.InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (TextUtils.equals(method.getName(), "onSuccess")) {
                LogUtil.e("thrik adSDK init Success");
                proxy = null;
            } else if (TextUtils.equals(method.getName(), "onFailure")) {
                // Uses the same (int code, String msg) argument layout as the reward failure
                // events.
                int code = (int) args[0];
                String message = (String) args[1];
                LogUtil.e("thrik adSDK init Failure code:" + code + ", msg:" + message);
                proxy = null;
            } else if (method.getDeclaringClass() == Object.class) {
                // Without this branch, hashCode would fall through and return the proxy itself,
                // which fails the cast to int.
                return "equals".equals(method.getName()) ? proxy == args[0] : method.invoke(this, args);
            }
            // Interface methods that are not matched get the proxy object back as their return
            // value.
            return proxy;
        }
    }
}
