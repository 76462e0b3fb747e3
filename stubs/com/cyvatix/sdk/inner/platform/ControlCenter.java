// Stand-in for the 6kw platform SDK (not the real one): hands result codes to the listener set with CyvaTixChannelSDK.wdSetListener.
package com.cyvatix.sdk.inner.platform;

import com.cyvatix.sdk.CyvaTixChannelListener;
import com.cyvatix.sdk.CyvaTixChannelSDK;

public class ControlCenter {
    private static ControlCenter instance;

    private ControlCenter() {
    }

    public static synchronized ControlCenter getInstance() {
        if (instance == null)
            instance = new ControlCenter();
        return instance;
    }

    /**
     * Passes code and msg to the channel listener, if one is set; requestCode is the permission
     * request it answers and goes no further.
     */
    public void onResult(int code, String msg, int requestCode) {
        CyvaTixChannelListener listener = CyvaTixChannelSDK.getInstance().getListener();
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }
}
