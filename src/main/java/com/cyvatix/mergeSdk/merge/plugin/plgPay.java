/*
 * Singleton payment entry point that uses the factory's IPay plugin and falls back to
 * Channel_6kwanPay when none is found, so payPlugin is set once construction finishes.
 */
package com.cyvatix.mergeSdk.merge.plugin;

import android.app.Activity;

import com.cyvatix.mergeSdk.merge.impl.Channel_6kwanPay;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.plugin.impl.IPay;

public class plgPay {
    private static plgPay instance = null;
    private static Object mLock = new Object();
    private IPay payPlugin;


    /**
     * The activity is used only when the fallback is needed.
     */
    private plgPay(Activity activity) {

        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(IPay.PLUGIN_TYPE);
        if (payPlugin == null) {
            payPlugin = new Channel_6kwanPay(activity);
            return;
        } else {

        }

    }

    public static plgPay getInstance(Activity activity) {
        // Creation is locked. The first caller's activity builds the instance, and any activity
        // passed later is ignored.
        synchronized (mLock) {
            if (instance == null) {
                instance = new plgPay(activity);
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        LogUtil.d("init plgPay");
        // No null check is needed because construction always sets payPlugin.
        payPlugin.init(activity);
    }

    public void pay(PayParams data) {
        if (payPlugin != null) {
            LogUtil.d("pay");
            LogUtil.d("PayParams:" + data);
            payPlugin.pay(data);
        }
    }

}
