/*
 * Holds the result of a login check and serializes it as JSON for the game. Success depends only
 * on which constructor ran: the two failure constructors leave every data field at its default,
 * while the success constructor fills them all. Every string passes through text, so a null
 * argument becomes "". setChannelId is the only mutator, so apart from the channel id an instance
 * stays as it was built.
 */
package com.cyvatix.mergeSdk.merge.verify;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录校验结果（uslogin / ussignin）。无参和带消息的构造表示校验失败；
 * 文本字段默认为 ""，不会是 null。
 */
public class SDKToken {

    /**
     * Set only by the constructors; toString reports it under the key "suc".
     */
    private boolean suc;
    private String errorMsg = "";

    private String channelId = "";
    private String userID = "";
    private String sdkUserID = "";
    private String username = "";
    private String sdkUsername = "";
    private String token = "";
    /**
     * The four int fields stay 0 on failure; on success they are copied unchanged from the
     * constructor's arguments.
     */
    private int loginTime;
    private int regTime;
    private int isReg;
    private int isNextDayLogin;
    private String extension = "";

    /**
     * 校验失败（无返回或解析失败）
     */
    public SDKToken() {
        this.suc = false;
    }

    /**
     * 校验失败，带服务器返回的原因
     */
    public SDKToken(String errorMsg) {
        this.suc = false;
        this.errorMsg = text(errorMsg);
    }

    /**
     * 校验成功
     */
    public SDKToken(String channelId, String userID, String sdkUserID, String username, String sdkUsername,
                    String token, int loginTime, int regTime, int isReg, int isNextDayLogin, String extension) {
        this.suc = true;
        this.channelId = text(channelId);
        this.userID = text(userID);
        this.sdkUserID = text(sdkUserID);
        this.username = text(username);
        this.sdkUsername = text(sdkUsername);
        this.token = text(token);
        this.loginTime = loginTime;
        this.regTime = regTime;
        this.isReg = isReg;
        this.isNextDayLogin = isNextDayLogin;
        this.extension = text(extension);
    }

    /**
     * Applied on every string write, including setChannelId, so setChannelId(null) stores "".
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setChannelId(String channelId) {
        this.channelId = text(channelId);
    }

    public String getUserID() {
        return userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    /**
     * 聚合登录令牌
     */
    public String get6kToken() {
        return token;
    }

    public int getLoginTime() {
        return loginTime;
    }

    public int getRegTime() {
        return regTime;
    }

    public int getIsReg() {
        return isReg;
    }

    public int getIsNextDayLogin() {
        return isNextDayLogin;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * JSON 形式，absSDK 以此作为登录结果（getLoginResult）
     */
    @Override
    public String toString() {
        // Every field is written even on failure, so the JSON always has the same 13 keys; for
        // example new SDKToken("x") gives suc false, errorMsg "x", empty strings and zeros
        // everywhere else.
        JSONObject json = new JSONObject();
        try {
            json.put("suc", suc);
            json.put("errorMsg", errorMsg);
            json.put("channelId", channelId);
            json.put("userID", userID);
            json.put("sdkUserID", sdkUserID);
            json.put("username", username);
            // The JSON key is "sdkUserName" with a capital N, unlike the field name; code that
            // reads this string must use that spelling.
            json.put("sdkUserName", sdkUsername);
            json.put("token", token);
            json.put("loginTime", loginTime);
            json.put("regTime", regTime);
            json.put("isReg", isReg);
            json.put("isNextDayLogin", isNextDayLogin);
            json.put("extension", extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
