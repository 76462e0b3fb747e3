/*
 * Payment plugin contract, type 2: set up with an Activity, then pay from one PayParams.
 */
package com.cyvatix.mergeSdk.merge.plugin.impl;

import android.app.Activity;

import com.cyvatix.mergeSdk.merge.param.PayParams;

public interface IPay {
	public final static int PLUGIN_TYPE = 2;
	void init(Activity activity);
	void pay(PayParams payParams);
}
