// Stand-in for the 6kw platform SDK (not the real one): billing answered on the device, unpaid unless a test sets it paid.
package com.cyvatix.sdk.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Every answer comes later through the main looper, to the listener set at that time.
 */
public class CyvaTixPaySDK {
    private static CyvaTixPaySDK instance;
    /** Set only by a test's own call; a purchase is not paid otherwise. */
    private static volatile boolean paid = false;

    private CyvaTixPayListener listener;

    private CyvaTixPaySDK() {
    }

    public static synchronized CyvaTixPaySDK getInstance() {
        if (instance == null)
            instance = new CyvaTixPaySDK();
        return instance;
    }

    /**
     * Answers onInit.
     */
    public void wdInital(Context context, String appId, String appKey) {
        post(new Callback() {
            @Override
            void run(CyvaTixPayListener l) {
                l.onInit();
            }
        });
    }

    public void wdSetListener(CyvaTixPayListener listener) {
        this.listener = listener;
    }

    /**
     * onPayResult when a test marked purchases paid; onResult(-3) (not paid) otherwise.
     */
    public void wdPay(String isReg, int regTime, final String amount, String userId, String serverName, String serverId,
                      String roleName, String roleId, String roleLevel, String productName, String productId,
                      final String cpOrderId, String extendStr) {
        final boolean isPaid = paid;
        post(new Callback() {
            @Override
            void run(CyvaTixPayListener l) {
                if (isPaid) {
                    l.onPayResult("{\"orderId\":" + JSONObject.quote(cpOrderId) + ",\"amount\":" + JSONObject.quote(amount) + "}");
                } else {
                    l.onResult(-3, "支付未完成");
                }
            }
        });
    }

    /** Test hook: whether wdPay answers paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    private abstract static class Callback implements Runnable {
        abstract void run(CyvaTixPayListener l);

        @Override
        public void run() {
            CyvaTixPayListener l = getInstance().listener;
            if (l != null) {
                run(l);
            }
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
