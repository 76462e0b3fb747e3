/*
 * Declares four hooks for an application-level proxy, each fed a Context, a saved-state Bundle or
 * a new Configuration.
 */
package com.cyvatix.mergeSdk.merge.base.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

public interface ApplicationProxyListener {
	//定义业务所需函数
	public void onProxyAttachBaseContext(Context context);
	public void onProxyCreate(Bundle savedInstanceState);
	public void onProxyConfigurationChanged(Configuration newConfig);
	public void onCreate(Context context);
}
