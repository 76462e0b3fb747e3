/*
 * Receives the channel's copy of each activity lifecycle hook by overriding
 * ChannelProxyActivityLifeCycle, and in every case only writes a debug log line naming the hook.
 * No state is kept and no channel SDK call is made, so the order in which hooks arrive has no
 * effect here. Any channel-side lifecycle handling would have to be added inside these overrides.
 */
package com.zennerel.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.zennerel.sdk.channel.ChannelProxyActivityLifeCycle;
import com.zennerel.sdk.utils.Logger;

/**
 * 渠道生命周期
 */
public class ChannelActivityLifeCycle extends ChannelProxyActivityLifeCycle {
    /**
     * The request code, result code and Intent are not read, so results returned to the activity
     * get no channel-specific handling here.
     */
    @Override
    public void onProxyActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.debug("小米 --> 调用渠道ActivityLifeCycle , onProxyActivityResult");
    }

    @Override
    public void onProxyConfigurationChanged(Activity activity, Configuration newConfig) {
        Logger.debug("小米 --> 调用渠道ActivityLifeCycle , onProxyConfigurationChanged");
    }

    /**
     * Nothing is set up on create, and the activity argument is not stored, so this class holds no
     * reference to it after any hook returns.
     */
    @Override
    public void onProxyCreate(Activity activity) {
        Logger.debug("小米 --> 调用渠道ActivityLifeCycle , onProxyCreate");
    }

    @Override
    public void onProxyDestroy(Activity activity) {
        Logger.debug("小米 --> 调用渠道ActivityLifeCycle , onProxyDestroy");
    }

    @Override
    public void onProxyNewIntent(Activity activity, Intent intent) {
        Logger.debug("小米 --> 调用渠道ActivityLifeCycle , onProxyNewIntent");
    }

    @Override
    public void onProxyPause(Activity activity) {
        Logger.debug("小米 --> 调用渠道ActivityLifeCycle , onProxyPause");
    }

    /**
     * Permission grants are neither inspected nor passed on from this override.
     */
    @Override
    public void onProxyRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Logger.debug("小米 --> 调用渠道ActivityLifeCycle , onProxyRequestPermissionsResult");
    }

    @Override
    public void onProxyRestart(Activity activity) {
        Logger.debug("小米 --> 调用渠道ActivityLifeCycle , onProxyRestart");
    }

    @Override
    public void onProxyRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
        Logger.debug("小米 --> 调用渠道ActivityLifeCycle , onProxyRestoreInstanceState");
    }

    @Override
    public void onProxyResume(Activity activity) {
        Logger.debug("小米 --> 调用渠道ActivityLifeCycle , onProxyResume");
    }

    @Override
    public void onProxySaveInstanceState(Activity activity, Bundle outState) {
        Logger.debug("小米 --> 调用渠道ActivityLifeCycle , onProxySaveInstanceState");
    }

    @Override
    public void onProxyStart(Activity activity) {
        Logger.debug("小米 --> 调用渠道ActivityLifeCycle , onProxyStart");
    }

    @Override
    public void onProxyStop(Activity activity) {
        Logger.debug("小米 --> 调用渠道ActivityLifeCycle , onProxyStop");
    }

    /**
     * Focus changes are logged without the hasFocus value.
     */
    @Override
    public void onProxyWindowFocusChanged(Activity activity, boolean hasFocus) {
        Logger.debug("小米 --> 调用渠道ActivityLifeCycle , onProxyWindowFocusChanged");
    }
}
