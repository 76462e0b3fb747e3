/*
 * Central dispatcher for activity lifecycle callbacks: each hook forwards to the lifecycle plugin
 * fetched from PluginManager, but only when that plugin exists and the activity is the game
 * activity registered with MergeManager. A few hooks also do SDK-wide work. Activity results go to
 * a lazily created ActivityResultHandler and, while pay params are set, to the dynamically loaded
 * pay plugin by reflection. Destroy shuts down crash reporting for the game activity and calls the
 * pay plugin's onDestroy, and permission results reach PermissionManager before the plugin. The
 * plugin reference is read once when the singleton is built, so a plugin registered later is not
 * seen.
 */
package com.zennerel.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.crash.base.CrashReportManager;
import com.zennerel.sdk.interfaces.plugin.IActivityLifeCycle;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.utils.Logger;
import com.garnelin.permission.manager.PermissionManager;

/**
 * 生命周期
 */
public final class ActivityLifeCycleProxy implements IActivityLifeCycle {
    /**
     * Public and volatile so the double-checked locking in getInstance sees a fully built object;
     * code that reads it directly finds null until getInstance first runs.
     */
    public volatile static ActivityLifeCycleProxy instance;

    public static ActivityLifeCycleProxy getInstance() {
        if (instance == null) {
            synchronized (ActivityLifeCycleProxy.class) {
                if (instance == null) {
                    instance = new ActivityLifeCycleProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Cast from the plugin registry once per instance. Null means no lifecycle plugin, and every
     * hook checks for that before forwarding.
     */
    public final IActivityLifeCycle plugin = (IActivityLifeCycle) PluginManager.getInstance().getPlugin(9);

    /**
     * Runs three independent stages in order: plugin forwarding, then the activity-result handler
     * when enabled, then the pay plugin when enabled and pay params are set. A later stage still
     * runs when an earlier one was skipped.
     */
    @Override
    public final void onProxyActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (plugin != null) {
            // The log line is written for any activity, while forwarding below is limited to the
            // game activity.
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyActivityResult , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyActivityResult , Run Game Activity");
                plugin.onProxyActivityResult(activity, requestCode, resultCode, data);
            }
        }
        if (MergeManager.isActivityResultEnabled) {
            // Lazily creates the shared handler under a lock on its class, rechecking inside so
            // two threads cannot both create one.
            if (ActivityResultHandler.instance == null) {
                synchronized (ActivityResultHandler.class) {
                    if (ActivityResultHandler.instance == null) {
                        ActivityResultHandler.instance = new ActivityResultHandler();
                    }
                }
            }
            // The handler gets only the codes and Intent, not the activity.
            ActivityResultHandler.instance.onActivityResult(requestCode, resultCode, data);
        }
        // Only runs while MergeManager holds non-null current pay params; those params are passed
        // to the plugin together with the request code, result code and Intent.
        if (MergeManager.isPayPluginEnabled && MergeManager.getInstance().getCurrentPayParams() != null) {
            PayPluginLoader payPluginLoader = PayPluginLoader.getInstance();
            MergePayParams currentPayParams = MergeManager.getInstance().getCurrentPayParams();
            if (MergeManager.isPayPluginEnabled && MergeManager.getInstance().getCurrentPayParams() != null) {
                try {
                    Class<?> payClass = payPluginLoader.payClass;
                    // A null class means the pay plugin was not loaded, so the call is skipped. A
                    // missing method signature or an exception thrown inside the plugin is caught
                    // below and only logged.
                    if (payClass != null) {
                        // The pay plugin is loaded dynamically, so its callback is invoked by reflection
                        payClass.getDeclaredMethod("onActivityResult", MergePayParams.class, int.class, int.class, Intent.class)
                                .invoke(payPluginLoader.payInstance, currentPayParams, requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }
    }

    /**
     * This and the remaining plain hooks share one shape: log for any activity, then forward only
     * for the game activity when a plugin exists.
     */
    @Override
    public final void onProxyConfigurationChanged(Activity activity, Configuration newConfig) {
        if (plugin != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyConfigurationChanged , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyConfigurationChanged , Run Game Activity");
                plugin.onProxyConfigurationChanged(activity, newConfig);
            }
        }
    }

    @Override
    public final void onProxyCreate(Activity activity) {
        if (plugin != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyCreate , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyCreate , Run Game Activity");
                plugin.onProxyCreate(activity);
            }
        }
    }

    @Override
    public final void onProxyDestroy(Activity activity) {
        if (plugin != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyDestroy , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyDestroy , Run Game Activity");
                plugin.onProxyDestroy(activity);
            }
        }
        // Crash reporting is shut down only when the game activity is destroyed, whether or not a
        // lifecycle plugin exists.
        if (isGameActivity(activity)) CrashReportManager.getInstance().exit();
        PayPluginLoader payPluginLoader = PayPluginLoader.getInstance();
        // Unlike the crash-report step, the pay plugin's no-argument onDestroy is invoked on every
        // activity destroy while the pay plugin is enabled, not just for the game activity.
        if (MergeManager.isPayPluginEnabled) {
            try {
                Class<?> payClass = payPluginLoader.payClass;
                if (payClass != null) {
                    payClass.getDeclaredMethod("onDestroy").invoke(payPluginLoader.payInstance);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    @Override
    public final void onProxyNewIntent(Activity activity, Intent intent) {
        if (plugin != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyNewIntent , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyNewIntent , Run Game Activity");
                plugin.onProxyNewIntent(activity, intent);
            }
        }
    }

    @Override
    public final void onProxyPause(Activity activity) {
        if (plugin != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyPause , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyPause , Run Game Activity");
                plugin.onProxyPause(activity);
            }
        }
    }

    @Override
    public final void onProxyRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // PermissionManager receives every permission result first and for any activity, ahead of
        // the plugin check and the game-activity filter.
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (plugin != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyRequestPermissionsResult , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyRequestPermissionsResult , Run Game Activity");
                plugin.onProxyRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public final void onProxyRestart(Activity activity) {
        if (plugin != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyRestart , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyRestart , Run Game Activity");
                plugin.onProxyRestart(activity);
            }
        }
    }

    @Override
    public final void onProxyRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
        if (plugin != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyRestoreInstanceState , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyRestoreInstanceState , Run Game Activity");
                plugin.onProxyRestoreInstanceState(activity, savedInstanceState, persistentState);
            }
        }
    }

    @Override
    public final void onProxyResume(Activity activity) {
        if (plugin != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyResume , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyResume , Run Game Activity");
                plugin.onProxyResume(activity);
            }
        }
    }

    @Override
    public final void onProxySaveInstanceState(Activity activity, Bundle outState) {
        if (plugin != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxySaveInstanceState , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxySaveInstanceState , Run Game Activity");
                plugin.onProxySaveInstanceState(activity, outState);
            }
        }
    }

    @Override
    public final void onProxyStart(Activity activity) {
        if (plugin != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyStart , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyStart , Run Game Activity");
                plugin.onProxyStart(activity);
            }
        }
    }

    @Override
    public final void onProxyStop(Activity activity) {
        if (plugin != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyStop , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyStop , Run Game Activity");
                plugin.onProxyStop(activity);
            }
        }
    }

    @Override
    public final void onProxyWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (plugin != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyWindowFocusChanged , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyWindowFocusChanged , Run Game Activity");
                plugin.onProxyWindowFocusChanged(activity, hasFocus);
            }
        }
    }

    /**
     * 判断传入的 Activity 是否是游戏的 Activity
     *
     * @param activity 传入的 Activity
     * @return true 是游戏的 Activity , false 不是游戏的 Activity
     */
    public static boolean isGameActivity(Activity activity) {
        // Matches by local class name, not by instance, so any activity of the same class as the
        // registered one counts, and the result is false whenever no game activity is registered.
        // E.g. with 'ui.GameActivity' registered, an incoming 'ui.GameActivity' gives true and
        // 'ui.SplashActivity' gives false.
        return MergeManager.getInstance().getGameActivity() != null && activity.getLocalClassName().equals(MergeManager.getInstance().getGameActivity().getLocalClassName());
    }
}
