/*
 * Shared user module for the channel. Init marks the user as agreed and reports readiness, and
 * login turns the channel account into a uid/session/nickname JSON for onChannelLoginResult. Exit
 * reports only on the confirming code. Logout and real-name are declared unsupported and left
 * empty, and extra game data is acknowledged without being sent.
 */
package com.zennerel.channel.mi;

import android.app.Activity;

import com.zennerel.sdk.channel.ChannelProxyUser;
import com.zennerel.sdk.models.MergeUserExtraData;
import com.zennerel.sdk.utils.Logger;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;

/**
 * 小米渠道 用户发类
 */
public class MiUser extends ChannelProxyUser {
    private volatile static MiUser instance = null;

    /**
     * Double-checked locking on the volatile field builds one shared instance even when first
     * called from several threads.
     */
    public static MiUser getInstance() {
        if (instance == null) {
            synchronized (MiUser.class) {
                if (instance == null) {
                    instance = new MiUser();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean supportExitGameMethod() {
        return true;
    }

    @Override
    public boolean supportLogoutMethod() {
        return false;
    }

    @Override
    public boolean supportRealNameMethod() {
        return false;
    }

    @Override
    public void exitGame(Activity activity) {
        Logger.debug("小米 --> exitGame");
        // The channel SDK is given mActivity, not the activity argument. Only code 10001 triggers
        // onChannelExitGameResult, and any other code leaves the exit unreported.
        MiCommplatform.getInstance().miAppExit(mActivity, code -> {
            Logger.debug("小米 --> onExit , Code : " + code);
            if (code == 10001) onChannelExitGameResult();
        });
    }

    @Override
    protected void initChannelSdk(JSONObject jsonChannelSdkConfig) {
        // The config JSON is not read, and onChannelInit is reported right after the agreement
        // call returns.
        MiCommplatform.getInstance().onUserAgreed(mActivity);
        onChannelInit();
    }

    @Override
    public void login() {
        Logger.debug("小米 --> login");
        MiCommplatform.getInstance().miLogin(mActivity, (code, miAccountInfo) -> {
            Logger.debug("小米 --> finishLoginProcess , Code : " + code + " , MiAccountInfo : " + miAccountInfo);
            switch (code) {
                case 0:
                    try {
                        String uid = miAccountInfo.getUid();
                        String nikename = miAccountInfo.getNikename();
                        String sessionId = miAccountInfo.getSessionId();
                        JSONObject object = new JSONObject();
                        object.put("uid", uid);
                        object.put("session", sessionId);
                        object.put("nickname", nikename);
                        onChannelLoginResult(object);
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                    break;
                case -18006:
                    break;
                // Cancel and other failures share 404103 and differ only in the message.
                case -12:
                    onChannelResult(404103, "取消登录");
                    break;
                default:
                    onChannelResult(404103, "登录失败 , " + code);
                    break;
            }
        });
    }

    @Override
    public void logout() {

    }

    /**
     * Success is reported at once, without passing userExtraData to the channel.
     */
    @Override
    public void submitExtraData(MergeUserExtraData userExtraData) {
        onChannelSubmitGameInfoResult();
    }

    @Override
    public void realName(JSONObject parameter) {
        
    }
}
