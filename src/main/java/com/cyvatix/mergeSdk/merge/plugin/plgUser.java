/*
 * Process-wide front for the user plugin. The first getInstance call builds the one instance,
 * which keeps the IUser that PluginFactory returns for type 1, or a new Channel_6kwanUser made
 * from that call's Activity when the factory returns null. Every other method logs its name and
 * forwards the call and its arguments unchanged to that plugin. This covers account actions and
 * the Activity lifecycle, result and permission callbacks the host passes through.
 */
package com.cyvatix.mergeSdk.merge.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cyvatix.mergeSdk.merge.impl.Channel_6kwanUser;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.plugin.impl.IUser;

public class plgUser {
    private static plgUser instance;
    /**
     * Guards only the creation of the instance; the forwarding methods take no lock.
     */
    private static Object mLock = new Object();
    /**
     * Field initializers run before the constructor body, so the factory's result is already here
     * when the constructor checks it for null.
     */
    private IUser userPlugin = (IUser) PluginFactory.getInstance().initPlugin(IUser.PLUGIN_TYPE);

    /**
     * After this body userPlugin is never null: it holds either the factory's plugin or the newly
     * built fallback.
     */
    private plgUser(Activity context) {
        if (null == this.userPlugin) {
            this.userPlugin = new Channel_6kwanUser(context);
        }
    }

    /**
     * Only the first caller's Activity is used, and only when the fallback is built; later calls
     * ignore their argument and get the same instance. The read of instance after the lock returns
     * whatever the locked block set.
     */
    public static plgUser getInstance(Activity context) {
        synchronized (mLock) {
            if (instance == null) {
                instance = new plgUser(context);
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        LogUtil.d("init plgUser");
        // Unlike the other methods this one skips the null check; the constructor has already
        // ensured a plugin is present.
        this.userPlugin.init(activity);
    }

    public void login() {
        if (this.userPlugin != null) {
            LogUtil.d("login");
            this.userPlugin.login();
        }
    }

    /**
     * Overload of login that routes to the plugin's loginCustom, passing the extension string
     * unchanged.
     */
    public void login(String extention) {
        if (this.userPlugin != null) {
            LogUtil.d("loginCustom");
            this.userPlugin.loginCustom(extention);
        }
    }

    public void switchLogin() {
        if (this.userPlugin != null) {
            LogUtil.d("switchLogin");
            this.userPlugin.switchLogin();
        }
    }

    public void showAccountCenter() {
        if (this.userPlugin != null) {
            LogUtil.d("showAccountCenter");
            // The plugin's boolean result is dropped, so callers cannot tell whether the account
            // center was shown.
            this.userPlugin.showAccountCenter();
        }
    }

    public void logout() {
        if (this.userPlugin != null) {
            LogUtil.d("logout");
            this.userPlugin.logout();
        }
    }

    public void submitExtraData(UserExtraData data) {
        if (this.userPlugin != null) {
            LogUtil.d("submitExtraData:" + data);
            this.userPlugin.submitExtraData(data);
        }
    }

    /**
     * The fourth argument is passed as the plugin's extrasParams, whatever its name here. The log
     * line joins all four values with no separators, so "a", "b", "c", "d" logs as
     * "submitEvent:abcd".
     */
    public void submitEvent(String eventName, String roleId, String roleName, String phone) {
        if (this.userPlugin != null) {
            LogUtil.d("submitEvent:" + eventName + roleId + roleName + phone);
            this.userPlugin.submitEvent(eventName, roleId, roleName, phone);
        }
    }

    public void realNameRegister() {
        if (this.userPlugin != null) {
            LogUtil.d("realNameRegister");
            this.userPlugin.realNameRegister();
        }
    }

    public void exit() {
        if (this.userPlugin != null) {
            LogUtil.d("exit");
            this.userPlugin.exit();
        }
    }

    public void postGiftCode(String code) {
        if (this.userPlugin != null) {
            LogUtil.d("postGiftCode");
            this.userPlugin.postGiftCode(code);
        }
    }

    public void queryAntiAddiction() {
        if (this.userPlugin != null) {
            LogUtil.d("queryAntiAddiction");
            this.userPlugin.queryAntiAddiction();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.userPlugin != null) {
            LogUtil.d("onActivityResult");
            this.userPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The argument is cast to Activity, so passing a Context that is not an Activity throws
     * ClassCastException.
     */
    public void onCreate(Context activity) {
        if (this.userPlugin != null) {
            LogUtil.d("onCreate " + activity);
            this.userPlugin.onCreate((Activity) activity);
        }
    }

    /**
     * Same cast as onCreate: the Context must actually be an Activity.
     */
    public void onStart(Context activity) {
        if (this.userPlugin != null) {
            LogUtil.d("onStart");
            this.userPlugin.onStart((Activity) activity);
        }
    }

    public void onPause(Activity activity) {
        if (this.userPlugin != null) {
            LogUtil.d("onPause");
            this.userPlugin.onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        if (this.userPlugin != null) {
            LogUtil.e("onResume");
            this.userPlugin.onResume(activity);
        }
    }

    public void onNewIntent(Intent intent) {
        if (this.userPlugin != null) {
            LogUtil.d("onNewIntent");
            this.userPlugin.onNewIntent(intent);
        }
    }

    public void onStop(Activity activity) {
        if (this.userPlugin != null) {
            LogUtil.d("onStop");
            this.userPlugin.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (this.userPlugin != null) {
            LogUtil.d("onDestroy");
            this.userPlugin.onDestroy(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (this.userPlugin != null) {
            LogUtil.d("onRestart");
            this.userPlugin.onRestart(activity);
        }
    }

    /**
     * The two arrays go through untouched; matching their entries by index is left to the plugin.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        if (this.userPlugin != null) {
            LogUtil.d("onRequestPermissionsResult");
            this.userPlugin.onRequestPermissionsResult(requestCode, permission, grantResult);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (this.userPlugin != null) {
            LogUtil.d("onSaveInstanceState");
            this.userPlugin.onSaveInstanceState(outState);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (this.userPlugin != null) {
            LogUtil.d("onConfigurationChanged");
            this.userPlugin.onConfigurationChanged(newConfig);
        }
    }

    public void onPassKeyGameCard(Activity activity) {
        if (this.userPlugin != null) {
            LogUtil.d("onPassKeyGameCard");
            this.userPlugin.onPassKeyGameCard(activity);
        }
    }
}
