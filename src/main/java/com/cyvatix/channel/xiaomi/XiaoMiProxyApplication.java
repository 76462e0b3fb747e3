/*
 * Initializes the Xiaomi game center platform when the application process starts, reading the app
 * id and key from manifest metadata before any activity runs. Both initialization callbacks only
 * log.
 */
package com.cyvatix.channel.xiaomi;

import android.app.Application;
import android.util.Log;

import com.cyvatix.mergeSdk.merge.utils.SDKTools;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class XiaoMiProxyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		String appId = SDKTools.getMetaData(getApplicationContext(), "xiaomiId");
		String appKey = SDKTools.getMetaData(getApplicationContext(), "xiaomiKey");
		// A leading "s" triggers the strip, but replace removes every "s" in the value, so "s123"
		// becomes "123" and "s1s2" becomes "12".
		if (appId.startsWith("s")) {
			appId = appId.replace("s", "");
		}
		if (appKey.startsWith("s")) {
			appKey = appKey.replace("s", "");
		}
		Log.e("MergeSDK", "xiaomi --> AppId : " + appId);
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(appId);
		appInfo.setAppKey(appKey);

		MiCommplatform.Init(XiaoMiProxyApplication.this, appInfo, new OnInitProcessListener() {

			@Override
			public void finishInitProcess(List<String> loginMethod, int gameConfig) {
				Log.e("MergeSDK", "xiaomi -->  Init success loginMethod : " + loginMethod + ", gameConfig : " + gameConfig);
			}

			@Override
			public void onMiSplashEnd() {
				Log.e("MergeSDK", "xiaomi --> onMiSplashEnd");

			}
		});
	}
}
