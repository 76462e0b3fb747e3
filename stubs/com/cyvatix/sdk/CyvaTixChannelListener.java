// Stand-in for the 6kw platform SDK (not the real one): the callbacks CyvaTixChannelSDK answers through.
package com.cyvatix.sdk;

import com.cyvatix.sdk.inner.base.LoginResult;

public interface CyvaTixChannelListener {

    /**
     * @param code -1 init, -2 login, -3 pay failed; other codes pass as given (see ControlCenter)
     */
    void onResult(int code, String msg);

    void onInit();

    void onLogout();

    void onPayResult(String result);

    void onLoginResult(LoginResult loginResult);

    void onIDVerification();

    void onEnterGameResult();
}
