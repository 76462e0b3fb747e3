/*
 * Reads the device OAID through the MSA identifier library by reflection, so the SDK runs with
 * whichever library version is packaged, or with none. On Android 10 and above, getOaid tries
 * three known class and InitSdk signatures, and a missing class or method only logs an error. Each
 * attempt registers a dynamic proxy backed by OaidInvocationHandler. The handler copies the OAID
 * into CyvaTixApplication.oaid when the library calls OnSupport, so the value appears on that
 * callback, not when getOaid returns. init separately calls JLibrary.InitEntry when that class
 * exists.
 */
package com.cyvatix.mergeSdk.merge.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.cyvatix.mergeSdk.CyvaTixApplication;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/** 
 * @ClassName: OaidUtils
 * @Description: Oaid 适配工具
 */
public class OaidUtils {


    /**
     * Computed once at class load: true for SDK_INT above P, that is API 29 and up. On older
     * devices both public methods return at once.
     */
    private static final boolean isOverAndroid10;

    static {
        isOverAndroid10 = Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }

    /**
     * 设置oaid
     *
     * @param context
     */
    public static void getOaid(Context context) {
        if (!isOverAndroid10) {
            return;
        }

        // 不兼容问题，使用反射兼容
        getOaid1(context);
        // All three attempts always run, whatever the earlier ones did, and each one catches its
        // own failure.
        getOaid2(context);
        getOaid3(context);
    }

    /**
     * 获取 1.0.10 的旧版本 oaid sdk
     *
     * @param context
     */
    private static void getOaid1(Context context) {
        try {
            Class<?> clazz = Class.forName("com.bun.miitmdid.core.MdidSdk");
            // This shape looks for the listener in the core package; getOaid2 uses the same
            // MdidSdk class with the listener in the supplier package.
            Class<?> listener = Class.forName("com.bun.miitmdid.core.IIdentifierListener");
            // The proxy implements the library's listener interface without compiling against it,
            // so every call made on it goes to OaidInvocationHandler.invoke.
            Object listenerProxy = Proxy.newProxyInstance(listener.getClassLoader(), new Class[]{listener}, new OaidInvocationHandler());
            Method method = clazz.getDeclaredMethod("InitSdk", Context.class, listener);
            if (null != method) {
                method.setAccessible(true);
                // A new instance is made through the no-argument constructor, and InitSdk is
                // called on it with the proxy as the listener.
                Object object = clazz.newInstance();
                method.invoke(object, context, listenerProxy);
            }
        } catch (Throwable throwable) {
            Log.e("OAID", "try init oaid err in 1.0.10");
        }
    }

    /**
     * 获取 1.0.13 的旧版本 oaid sdk
     *
     * @param context
     */
    private static void getOaid2(Context context) {
        try {
            Class<?> clazz = Class.forName("com.bun.miitmdid.core.MdidSdk");
            Class<?> listener = Class.forName("com.bun.supplier.IIdentifierListener");
            Object listenerProxy = Proxy.newProxyInstance(listener.getClassLoader(), new Class[]{listener}, new OaidInvocationHandler());
            Method method = clazz.getDeclaredMethod("InitSdk", Context.class, listener);
            if (null != method) {
                method.setAccessible(true);
                Object object = clazz.newInstance();
                method.invoke(object, context, listenerProxy);
            }
        } catch (Throwable throwable) {
            Log.e("OAID", "try init oaid err in 1.0.13+");
        }
    }


    /**
     * 获取 1.0.22+ 的旧版本 oaid sdk
     *
     * @param context
     */
    private static void getOaid3(Context context) {
        try {
            Class<?> clazz = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class<?> listener = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            Object listenerProxy =
                    Proxy.newProxyInstance(listener.getClassLoader(), new Class[]{listener}, new OaidInvocationHandler());
            // The newer helper takes an extra boolean between the context and the listener; the
            // call below passes true.
            Method method = clazz.getDeclaredMethod("InitSdk", Context.class, boolean.class, listener);
            if (null != method) {
                method.setAccessible(true);
                Object object = clazz.newInstance();
                method.invoke(object, context, true, listenerProxy);
            }
        } catch (Throwable throwable) {
            Log.e("OAID", "try init oaid err in 1.0.22+");
        }
    }

    /**
     * 处理 JLibrary.InitEntry(context)
     *
     * @param context
     */
    public static void init(Context context) {
        if (!isOverAndroid10) {
            return;
        }

        try {
            Class<?> clazz = null;
            try {
                clazz = Class.forName("com.bun.miitmdid.core.JLibrary");
            } catch (ClassNotFoundException ignored) {
                // Without JLibrary there is nothing to initialize, so the method returns quietly
                // instead of logging.
                return;
            }
            Method method = clazz.getDeclaredMethod("InitEntry", Context.class);
            if (null == method) {
                return;
            }
            method.setAccessible(true);
            // The null receiver invokes InitEntry as a static method.
            method.invoke(null, context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives every call made on the listener proxies created above and acts only on OnSupport.
     */
    public static class OaidInvocationHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Every failure inside the callback is swallowed, so no exception from here reaches
            // the library code that made the call.
            try {
                String methodName = method.getName();
                if (!methodName.equals("OnSupport")) {
                    // Any other method called on the proxy gets null back.
                    return null;
                }

                // The supplier is the second argument of OnSupport. getOAID is looked up on the
                // declared parameter type rather than on the runtime class.
                Class<?> supplierType = method.getParameterTypes()[1];
                Object supplier = args[1];

                String oaid = null;
                Method methodGetOAID = supplierType.getDeclaredMethod("getOAID");
                if (null != methodGetOAID && null != supplier) {
                    methodGetOAID.setAccessible(true);
                    oaid = (String) methodGetOAID.invoke(supplier);
                    Log.e("OAID", "init oaid:" + oaid);
                    // The value goes into a static field, so a later callback overwrites an
                    // earlier one, and a null from getOAID is stored as null.
                    CyvaTixApplication.oaid = oaid;
                }
            } catch (Throwable e) {
            }
            return null;
        }
    }
}
