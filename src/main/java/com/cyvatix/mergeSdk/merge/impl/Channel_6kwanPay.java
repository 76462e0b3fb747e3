/*
 * Hands each pay request to the shared Channel_6kwanSDK singleton, which forwards it only after
 * Channel_6kwanSDK.init has run and a login callback has arrived; init here does nothing.
 */
package com.cyvatix.mergeSdk.merge.impl;

import android.app.Activity;
import android.content.Context;

import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.plugin.impl.IPay;

public class Channel_6kwanPay implements IPay {
    Channel_6kwanSDK sdk = null;

    public Channel_6kwanPay(Context context) {
        this.sdk = Channel_6kwanSDK.getInstance();
    }

    @Override
    public void pay(PayParams params) {
        sdk.pay(params);
    }

    @Override
    public void init(Activity activity) {

    }

}
