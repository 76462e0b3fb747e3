/*
 * User plugin contract, type 1, which plgUser passes to PluginFactory to obtain its
 * implementation. It holds account actions such as login, logout, switching accounts, real-name
 * checks and gift codes, plus reporting of role data and events. It also mirrors the Activity
 * lifecycle, permission, result, intent and configuration callbacks, which plgUser forwards one
 * for one.
 */
package com.cyvatix.mergeSdk.merge.plugin.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cyvatix.mergeSdk.merge.param.UserExtraData;

public interface IUser {
	public final static int PLUGIN_TYPE = 1;

	void init(Activity activity);
	void login();
	void loginCustom(String extention);
	void logout();
	/**
	 * The boolean result reaches plgUser, which discards it.
	 */
	boolean showAccountCenter();
	void exit();
	void submitExtraData(UserExtraData userExtraData);

	void onPluginAapplicationCreate(Context context);
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onResume(Activity activity);
	void onPause(Activity activity);
	void onCreate(Activity activity);
	void onStop(Activity activity);
	void onStart(Activity activity);
	void onNewIntent(Intent intent);
	void onDestroy(Activity activity);
	void onRestart(Activity activity);
	void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult);
	void onSaveInstanceState(Bundle outState);
	void onConfigurationChanged(Configuration newConfig);

	 void onPassKeyGameCard(Activity mActivity);

	 void switchLogin();

	 void realNameRegister();

	 void postGiftCode(String redeem);

	/**
	 * 统计角色事件
	 */
	void submitEvent(String eventName, String roleId, String roleName, String extrasParams);

	void queryAntiAddiction();

}
