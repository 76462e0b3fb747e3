/*
 * Adapts the merge SDK's IUser plugin contract to the Xiaomi channel by forwarding each call to
 * the shared XiaoMiSDK singleton, which is fetched once when the object is built. Login, account,
 * role-data and most Activity lifecycle calls pass straight through, usually dropping the Activity
 * argument. The remaining hooks are left as no-ops. No call is checked or reordered here, so the
 * sequence the host uses, such as init before login, reaches XiaoMiSDK unchanged.
 */
package com.cyvatix.channel.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.plugin.impl.IUser;

public class XiaoMiUser implements IUser {
	/**
	 * User calls are forwarded to the shared XiaoMiSDK singleton. Methods XiaoMiSDK has nothing
	 * for stay empty.
	 */
	XiaoMiSDK sdk = XiaoMiSDK.getInstance();

	/**
	 * Matches the one-Activity constructor that PluginFactory.initPlugin looks for first. The
	 * argument is not stored, because all state lives in XiaoMiSDK.
	 */
	public XiaoMiUser(Activity activity) {
	}

	/**
	 * Parses the channel info from the merge server and reports init (initChannelSDK).
	 */
	@Override
	public void init(Activity activity) {
		sdk.init(activity);
	}

	@Override
	public void login() {
		sdk.login();
	}

	@Override
	public void loginCustom(String extention) {
		sdk.loginCustom(extention);
	}

	@Override
	public void logout() {
		sdk.logout();
	}

	/**
	 * Returns false whatever the SDK does, so callers cannot learn from this value whether an
	 * account center was shown.
	 */
	@Override
	public boolean showAccountCenter() {
		sdk.showAccountCenter();
		return false;
	}

	@Override
	public void exit() {
		sdk.exit();
	}

	/**
	 * Forwards to submitExtendData, the name XiaoMiSDK uses. The data object is passed on
	 * unchanged.
	 */
	@Override
	public void submitExtraData(UserExtraData userExtraData) {
		sdk.submitExtendData(userExtraData);
	}

	@Override
	public void onPluginAapplicationCreate(Context context) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		sdk.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The Activity argument is dropped for the lifecycle calls that follow, because XiaoMiSDK's
	 * versions take none, except onCreate.
	 */
	@Override
	public void onResume(Activity activity) {
		sdk.onResume();
	}

	@Override
	public void onPause(Activity activity) {
		sdk.onPause();
	}

	@Override
	public void onCreate(Activity activity) {
		sdk.onCreate(activity);
	}

	@Override
	public void onStop(Activity activity) {
		sdk.onStop();
	}

	@Override
	public void onStart(Activity activity) {
		sdk.onStart();
	}

	@Override
	public void onNewIntent(Intent intent) {
		sdk.onNewIntent(intent);
	}

	@Override
	public void onDestroy(Activity activity) {
		sdk.onDestroy();
	}

	@Override
	public void onRestart(Activity activity) {
		sdk.onRestart();
	}

	/**
	 * Permission results, saved state, configuration changes and the remaining hooks below have no
	 * XiaoMiSDK counterpart and are ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onPassKeyGameCard(Activity mActivity) {

	}

	@Override
	public void switchLogin() {
		sdk.switchLogin();
	}

	@Override
	public void realNameRegister() {
		sdk.realNameRegister();
	}

	@Override
	public void postGiftCode(String redeem) {
		sdk.postGiftCode(redeem);
	}

	@Override
	public void submitEvent(String eventName, String roleId, String roleName, String extrasParams) {

	}

	@Override
	public void queryAntiAddiction() {

	}
}
