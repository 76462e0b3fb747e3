/*
 * Payment plugin that hands every pay request to the shared XiaoMiSDK singleton; its constructor
 * and init do nothing.
 */
package com.cyvatix.channel.xiaomi;

import android.app.Activity;

import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.plugin.impl.IPay;

public class XiaoMiPay implements IPay {
	XiaoMiSDK sdk = XiaoMiSDK.getInstance();

	public XiaoMiPay(Activity activity) {
	}

	@Override
	public void init(Activity activity) {

	}

	@Override
	public void pay(PayParams data) {
		sdk.pay(data);
	}


}
