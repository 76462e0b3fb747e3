// Stand-in for the 6kw platform SDK (not the real one): the callbacks CyvaTixPaySDK answers through.
package com.cyvatix.sdk.pay;

import com.cyvatix.sdk.pay.inner.base.LoginResult;

public interface CyvaTixPayListener {

    /**
     * @param errorCode -3 pay failed
     */
    void onResult(int errorCode, String desc);

    void onLoginResult(LoginResult loginResult);

    void onEnterGameResult();

    void onIDVerification();

    void onLogout();

    void onInit();

    void onPayResult(String desc);
}
