// Stand-in for the 6kw platform SDK (not the real one): sign-in and billing answered on the device, unpaid unless a test sets it paid.
package com.cyvatix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cyvatix.mergeSdk.merge.utils.EncryptUtils;
import com.cyvatix.sdk.inner.base.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;

/**
 * Every answer comes later through the main looper, to the listener set at that time.
 */
public class CyvaTixChannelSDK {
    private static CyvaTixChannelSDK instance;
    /** Set only by a test's own call; a purchase is not paid otherwise. */
    private static volatile boolean paid = false;

    private CyvaTixChannelListener listener;
    private Context context;
    private String appId;
    private String appKey;

    private CyvaTixChannelSDK() {
    }

    public static synchronized CyvaTixChannelSDK getInstance() {
        if (instance == null)
            instance = new CyvaTixChannelSDK();
        return instance;
    }

    public void onApplicationCreate(Context context) {
    }

    public void wdSetListener(CyvaTixChannelListener listener) {
        this.listener = listener;
    }

    /** For ControlCenter, which answers through the same listener. */
    public CyvaTixChannelListener getListener() {
        return listener;
    }

    /**
     * Keeps the app id and key; answers onInit.
     */
    public void wdInital(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        post(new Callback() {
            @Override
            void run(CyvaTixChannelListener l) {
                l.onInit();
            }
        });
    }

    /**
     * Signs in the account derived from the app id; onResult(-2) before wdInital.
     */
    public void wdLogin() {
        final String id = appId;
        final String key = appKey;
        post(new Callback() {
            @Override
            void run(CyvaTixChannelListener l) {
                if (id == null) {
                    l.onResult(-2, "未初始化");
                    return;
                }
                String uid = new BigInteger(EncryptUtils.md5("uid:" + id).substring(0, 12), 16).toString();
                String username = "u" + uid;
                JSONObject ext = new JSONObject();
                try {
                    ext.put("uid", uid);
                    ext.put("username", username);
                    ext.put("token", EncryptUtils.md5(uid + ":" + key));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                l.onLoginResult(new LoginResult(uid, username, ext.toString()));
            }
        });
    }

    public void wdLogout() {
        post(new Callback() {
            @Override
            void run(CyvaTixChannelListener l) {
                l.onLogout();
            }
        });
    }

    /**
     * onPayResult when a test marked purchases paid; onResult(-3) (not paid) otherwise.
     */
    public void wdPay(final String amount, String serverName, String serverID, String roleName, String roleID,
                      String roleLevel, String goodsName, String goodsID, final String outOrderNo, String extraIntent) {
        final boolean isPaid = paid;
        post(new Callback() {
            @Override
            void run(CyvaTixChannelListener l) {
                if (isPaid) {
                    l.onPayResult("{\"orderId\":" + JSONObject.quote(outOrderNo) + ",\"amount\":" + JSONObject.quote(amount) + "}");
                } else {
                    l.onResult(-3, "支付未完成");
                }
            }
        });
    }

    public void wdSubExtraData(String type, String serverId, String serverName, String roleId, String roleName,
                               String roleLv, String payLevel, String roleCTime, String extendstr) {
    }

    /**
     * The player leaves: the game activity given to wdInital is finished.
     */
    public void wdExit() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Test hook: whether wdPay answers paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    private abstract static class Callback implements Runnable {
        abstract void run(CyvaTixChannelListener l);

        @Override
        public void run() {
            CyvaTixChannelListener l = getInstance().listener;
            if (l != null) {
                run(l);
            }
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
