/*
 * Implements IUser by forwarding calls to Channel_6kwanSDK. init must come first, since it
 * installs the channel listener and starts the channel SDK; login, logout and submitExtraData take
 * effect only after its callbacks. Lifecycle methods drop their Activity argument, except
 * onCreate, because the matching SDK methods take none. Methods with empty bodies, and
 * showAccountCenter returning false, pass nothing on to the channel.
 */
package com.cyvatix.mergeSdk.merge.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.plugin.impl.IUser;

/**
 * User plugin that forwards to the shared Channel_6kwanSDK singleton. The context passed to the
 * constructor is not kept.
 */
public class Channel_6kwanUser implements IUser {
    Channel_6kwanSDK sdk = null;

    public Channel_6kwanUser(Context context) {
        sdk = Channel_6kwanSDK.getInstance();
    }

    @Override
    public void init(Activity activity) {
        // The Activity travels as a Context; Channel_6kwanSDK.init casts it back and keeps it,
        // which is what lets exit reach the channel SDK.
        sdk.init(activity);
    }

    @Override
    public void login() {
        sdk.login();
    }

    @Override
    public void loginCustom(String customParams) {

    }

    @Override
    public void switchLogin() {

    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void logout() {
        sdk.logout();
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        sdk.submitExtendData(data);
    }

    @Override
    public void submitEvent(String eventName, String roleId, String roleName, String extrasParams) {

    }

    @Override
    public void exit() {
        // Works once init has run, even without a login.
        sdk.exit();
    }

    @Override
    public void postGiftCode(String code) {

    }

    @Override
    public void realNameRegister() {
        sdk.realNameRegister();
    }

    @Override
    public void queryAntiAddiction() {

    }


    @Override
    public void onCreate(Activity activity) {
        // Reaches an empty method in Channel_6kwanSDK, as do onRestart, onStop, onNewIntent and
        // onStart below, so these events stop there.
        sdk.onCreate(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        sdk.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRestart(Activity activity) {
        sdk.onRestart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onPassKeyGameCard(Activity activity) {

    }

    @Override
    public void onPluginAapplicationCreate(Context context) {

    }

    @Override
    public void onDestroy(Activity activity) {
        sdk.onDestroy();
    }

    @Override
    public void onStop(Activity activity) {
        sdk.onStop();
    }

    @Override
    public void onNewIntent(Intent intent) {
        sdk.onNewIntent(intent);
    }

    @Override
    public void onResume(Activity activity) {
        sdk.onResume();
    }

    @Override
    public void onPause(Activity activity) {
        sdk.onPause();
    }

    @Override
    public void onStart(Activity activity) {
        sdk.onStart();
    }
}
