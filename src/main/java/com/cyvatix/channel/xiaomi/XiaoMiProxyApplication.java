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
		String mAppId = SDKTools.getMetaData(getApplicationContext(), "xiaomiId");
		String mAppKey = SDKTools.getMetaData(getApplicationContext(), "xiaomiKey");
		// If an id or key starts with "s", every "s" in it is removed before use.
		if (mAppId.startsWith("s")) {
			mAppId = mAppId.replace("s", "");
		}
		if (mAppKey.startsWith("s")) {
			mAppKey = mAppKey.replace("s", "");
		}
		Log.e("MergeSDK", "xiaomi --> AppId : " + mAppId);
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(mAppId);
		appInfo.setAppKey(mAppKey);

		// The init result is only logged, and no success flag is kept.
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
