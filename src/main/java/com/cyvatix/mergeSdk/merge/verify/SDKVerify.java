/*
 * Builds, signs and posts the merged SDK's requests to its backend: device activation, channel
 * initialisation, login checks, role data, orders, payment checks, custom events, heartbeats and
 * ad requests. Each public method reads device and session state from the absSDK singleton and
 * fills a JSONObject. It then forms a path of the shape prefix/appId/channel/subChannel and signs
 * the path, the JSON text and the merge app key with lowercase MD5. It posts to AUTH_URL plus a
 * per-service host constant plus that path through HttpUtils.httpPost and returns once the reply
 * text is back. Login calls turn the reply into an SDKToken through parseAuthResult; the rest
 * return the raw reply text or a fixed failure message. Which channel ids go into the path depends
 * on the call, so each method picks its own pair of getters.
 */
package com.cyvatix.mergeSdk.merge.verify;

import android.text.TextUtils;

import com.cyvatix.mergeSdk.CyvaTixApplication;
import com.cyvatix.mergeSdk.merge.base.absSDK;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.OrderParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.utils.EncryptUtils;
import com.cyvatix.mergeSdk.merge.utils.HttpUtils;
import com.cyvatix.mergeSdk.merge.utils.OSUtils;
import com.cyvatix.mergeSdk.merge.utils.RequestCallback;
import com.cyvatix.mergeSdk.merge.utils.SDKTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; every value comes from absSDK.getInstance() at call time. Results
 * therefore depend on what was stored there before the call, such as the user id and token saved
 * after a login.
 */
public class SDKVerify {

    /**
     * Holds the scheme only. A full URL is AUTH_URL, then one of the host constants below, then
     * the signed path, so each host constant ends in a slash to separate it from the path.
     */
    private static final String AUTH_URL = "https://";

    // 激活SDK
    private static final String ACTIVATE = "usactivate.vendor.example/";
    //渠道信息
    private static final String CHANNEL_INFO_URL = "usinit.vendor.example/";
    //渠道登录校验
    private static final String LOGIN_SERVICE = "uslogin.vendor.example/";
    //账号密码登录
    private static final String LOGIN_CHANNEL_SERVICE = "ussignin.vendor.example/";
    //角色信息
    private static final String EXTRA_DATA_SERVICE = "usrole.vendor.example/";
    //服务器订单
    private static final String ORDER_SERVICE = "uspay.vendor.example/";
    //本地订单
    private static final String ORDER_INFO_SERVICE = "usorder.vendor.example/";
    //检测订单
    private static final String CHECKPAY_SERVICE = "uscheckpay.vendor.example/";
    //自定义事件
    private static final String EVENT_SERVICE = "usevent.vendor.example/";
    //心跳
    private static final String HEART_SERVICE = "usevent.vendor.example/";
    //平台广告
    private static final String PLATFORM_AD_SERVICE = "usad.vendor.example/";
    //广告信息上报
    private static final String UPLOAD_ADINFO_SERVICE = "usadup.vendor.example/";

    /**
     * 激活sdk接口
     *
     * @return 返回提交结果
     */
    public static String activate() {
        // The emulator flag is sent as the string "1" or "0" rather than a boolean; most methods
        // below open with the same check.
        String simulator = "0";
        if (SDKTools.isEmulator(absSDK.getInstance().getContext())) {
            simulator = "1";
        }

        // Stays null if anything throws while building or posting. A null return means no reply
        // was obtained, while any server reply is returned unchanged.
        String result = null;
        try {
            // These are the device fields shared by most calls. Every key put here becomes part of
            // the signed text, because the whole JSON string is signed.
            JSONObject params = new JSONObject();
            params.put("udid", absSDK.getInstance().getUUID());
            params.put("usSdkVersion", absSDK.getInstance().getSDKVersionCode());
            params.put("usGameVersion", absSDK.getInstance().getGameVersion());
            params.put("androidId", absSDK.getInstance().getAndroidID());
            params.put("oaid", CyvaTixApplication.getOaid());
            params.put("imei", absSDK.getInstance().deviceID());
            params.put("brand", SDKTools.getBrand());
            params.put("model", SDKTools.getModel());
            params.put("networkType", absSDK.getInstance().getNetWorkState());
            params.put("mac", absSDK.getInstance().getMac());
            params.put("isSimulator", simulator);
            params.put("mobileVersion", SDKTools.getVersion());
            params.put("isWifi", SDKTools.isWifi(absSDK.getInstance().getContext()));
            params.put("romType", OSUtils.getVersion());
            params.put("sdkChannelID", absSDK.getInstance().getMergeChannel());
            params.put("subChannelID", absSDK.getInstance().getSubChannelId());
            params.put("ua", absSDK.getInstance().getUserAgent());


            StringBuilder sb = new StringBuilder();
            // This path segment is used twice: it is appended to the URL and it starts the signed
            // text. For example, app id 100, merge channel 6 and sub-channel 1 give
            // usactivate/100/6/1.
            String params_activate = "usactivate/" + absSDK.getInstance().getMergeAppId()
                    + "/" + absSDK.getInstance().getMergeChannel() + "/" + absSDK.getInstance().getSubChannelId();

            String activateUrl = AUTH_URL + ACTIVATE + params_activate;
            LogUtil.d("activateUrl=====>" + activateUrl);
            // The signed text is the path, then params.toString(), then the merge app key, joined
            // with no separator. Any key put into params after this line would be posted but would
            // not be part of the signature.
            sb.append(params_activate).append(params).append(absSDK.getInstance().getMergeAppKey());
            // Forced to lowercase, so the sent signature is lowercase whatever case
            // EncryptUtils.md5 returns.
            String activateSign = EncryptUtils.md5(sb.toString()).toLowerCase();
            LogUtil.e("activateSign=====>" + activateSign);
            LogUtil.e("activateParams=====>" + params);
            // Blocking post that sends the signature alongside the JSON body.
            result = HttpUtils.httpPost(activateUrl, params, activateSign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 渠道分配信息
     */
    public static String channelInfo() {
        // Callers see three outcomes: an empty string when there is no Context, null when building
        // or posting throws, and otherwise the server reply.
        String result = "";
        // Checked first because the emulator check, isWifi and the meta-data lookup below all need
        // the Context.
        if (absSDK.getInstance().getContext() == null) {
            LogUtil.e("Context is null, return null");
            return result;
        }
        boolean isEmulator = SDKTools.isEmulator(absSDK.getInstance().getContext());
        try {
            String simulator = isEmulator ? "1" : "0";
            JSONObject params = new JSONObject();
            params.put("udid", absSDK.getInstance().getUUID());
            params.put("usSdkVersion", absSDK.getInstance().getSDKVersionCode());
            params.put("usGameVersion", absSDK.getInstance().getGameVersion());
            params.put("androidId", absSDK.getInstance().getAndroidID());
            params.put("oaid", CyvaTixApplication.getOaid());
            params.put("imei", absSDK.getInstance().deviceID());
            params.put("brand", SDKTools.getBrand());
            params.put("model", SDKTools.getModel());
            params.put("networkType", absSDK.getInstance().getNetWorkState());
            params.put("mac", absSDK.getInstance().getMac());
            params.put("isSimulator", simulator);
            params.put("mobileVersion", SDKTools.getVersion());
            params.put("isWifi", SDKTools.isWifi(absSDK.getInstance().getContext()));
            params.put("romType", OSUtils.getVersion());
            params.put("sdkChannelID", absSDK.getInstance().getMergeChannel());
            params.put("subChannelID", absSDK.getInstance().getSubChannelId());
            params.put("ua", absSDK.getInstance().getUserAgent());
            // isAd is 1 only when the IMPLEMENTATION_AD meta-data equals the string true exactly.
            // A missing entry, or any other value such as TRUE, gives 0.
            params.put("isAd","true".equals(SDKTools.getMetaData(absSDK.getInstance().getContext(),"IMPLEMENTATION_AD"))?1:0);

            StringBuilder sb = new StringBuilder();
            // Same path shape as activation but with the usinit prefix; both use the merge channel
            // and sub-channel ids.
            String params_channelInfo = "usinit/" + absSDK.getInstance().getMergeAppId()
                    + "/" + absSDK.getInstance().getMergeChannel() + "/" + absSDK.getInstance().getSubChannelId();

            String initUrl = AUTH_URL + CHANNEL_INFO_URL + params_channelInfo;
            LogUtil.d("initUrl=====>" + initUrl);
            sb.append(params_channelInfo).append(params).append(absSDK.getInstance().getMergeAppKey());
            String initSign = EncryptUtils.md5(sb.toString()).toLowerCase();
            LogUtil.e("initSign=====>" + initSign);
            LogUtil.e("initParams=====>" + params);
            result = HttpUtils.httpPost(initUrl, params, initSign);
            LogUtil.d("渠道信息 result:" + result);
        } catch (Exception e) {
            e.printStackTrace();
            // Reset so that a failure returns null, unlike the empty string returned for a missing
            // Context.
            result = null;
        }
        return result;
    }


    /**
     * 校验token有效性
     *
     * @param extension 渠道登录时返回的数据
     * @return 返回提交结果
     */
    public static SDKToken auth(String extension) {
        // Login check. It returns a token from the server reply, a token built from a server
        // message, or an empty SDKToken when anything throws.
        String simulator = "0";
        if (SDKTools.isEmulator(absSDK.getInstance().getContext())) {
            simulator = "1";
        }
        SDKToken userInfo;
        try {
            JSONObject params = new JSONObject();
            params.put("udid", absSDK.getInstance().getUUID());
            params.put("usSdkVersion", absSDK.getInstance().getSDKVersionCode());
            params.put("androidId", absSDK.getInstance().getAndroidID());
            params.put("oaid", CyvaTixApplication.getOaid());
            params.put("imei", absSDK.getInstance().deviceID());
            params.put("brand", SDKTools.getBrand());
            params.put("model", SDKTools.getModel());
            params.put("networkType", absSDK.getInstance().getNetWorkState());
            params.put("mac", absSDK.getInstance().getMac());
            params.put("isSimulator", simulator);
            params.put("mobileVersion", SDKTools.getVersion());
            params.put("isWifi", SDKTools.isWifi(absSDK.getInstance().getContext()));
            params.put("romType", OSUtils.getVersion());
            // extension is the caller's channel login data, sent as one string field.
            params.put("extension", extension);
            params.put("sdkChannelID", absSDK.getInstance().getMergeChannel());
            params.put("subChannelID", absSDK.getInstance().getSubChannelId());
            params.put("ua", absSDK.getInstance().getUserAgent());
            // This lookup uses getmContext instead of getContext. When it returns null,
            // JSONObject.put with a null value adds nothing, so the key is left out of both the
            // body and the signature.
            params.put("isStandAloneMode", SDKTools.getMetaData(absSDK.getInstance().getmContext(), "is_offline_game"));

            StringBuilder sb = new StringBuilder();
            // The path uses the SDK channel id and the sub SDK channel. The body's sdkChannelID
            // still comes from getMergeChannel, so the path and the body read their channel values
            // from different getters.
            String params_auth = "uslogin/" + absSDK.getInstance().getMergeAppId()
                    + "/" + absSDK.getInstance().getSdkChannelID() + "/" + absSDK.getInstance().getSubSdkChannel();

            String loginUrl = AUTH_URL + LOGIN_SERVICE + params_auth;
            LogUtil.d("usLoginUrl=====>" + loginUrl);
            sb.append(params_auth).append(params).append(absSDK.getInstance().getMergeAppKey());
            String authsign = EncryptUtils.md5(sb.toString()).toLowerCase();
            LogUtil.e("usLoginParams=====>" + params);
            // A null or empty reply reaches parseAuthResult and comes back as an empty SDKToken.
            String result = HttpUtils.httpPost(loginUrl, params, authsign);
            userInfo = parseAuthResult(result);
        } catch (Exception e) {
            e.printStackTrace();
            userInfo = new SDKToken();
        }
        return userInfo;
    }

    /**
     * 校验token有效性
     *
     * @return 返回提交结果
     */
    public static SDKToken auth6kw(String datas) {
        // Account and password sign-in. It returns an SDKToken of the same shape as auth.
        String simulator = "0";
        if (SDKTools.isEmulator(absSDK.getInstance().getContext())) {
            simulator = "1";
        }
        SDKToken userInfo;
        try {
            // datas must be a JSON object with string fields user and pwd. Bad JSON, or either
            // field missing, throws JSONException, and the catch below returns an empty SDKToken.
            JSONObject data = new JSONObject(datas);
            JSONObject params = new JSONObject();
            params.put("udid", absSDK.getInstance().getUUID());
            params.put("usSdkVersion", absSDK.getInstance().getSDKVersionCode());
            params.put("androidId", absSDK.getInstance().getAndroidID());
            params.put("oaid", CyvaTixApplication.getOaid());
            params.put("imei", absSDK.getInstance().deviceID());
            params.put("brand", SDKTools.getBrand());
            params.put("model", SDKTools.getModel());
            params.put("networkType", absSDK.getInstance().getNetWorkState());
            params.put("mac", absSDK.getInstance().getMac());
            params.put("isSimulator", simulator);
            params.put("mobileVersion", SDKTools.getVersion());
            params.put("isWifi", SDKTools.isWifi(absSDK.getInstance().getContext()));
            params.put("romType", OSUtils.getVersion());
            params.put("user", data.getString("user"));
            params.put("pwd", data.getString("pwd"));
            params.put("sdkChannelID", absSDK.getInstance().getMergeChannel());
            params.put("subChannelID", absSDK.getInstance().getSubChannelId());
            params.put("ua", absSDK.getInstance().getUserAgent());

            StringBuilder sb = new StringBuilder();
            // Uses the ussignin prefix but the same SDK channel getters as auth for the channel
            // part.
            String params_auth = "ussignin/" + absSDK.getInstance().getMergeAppId()
                    + "/" + absSDK.getInstance().getSdkChannelID() + "/" + absSDK.getInstance().getSubSdkChannel();

            String signInUrl = AUTH_URL + LOGIN_CHANNEL_SERVICE + params_auth;
            LogUtil.d("usSignInUrl=====>" + signInUrl);
            sb.append(params_auth).append(params).append(absSDK.getInstance().getMergeAppKey());
            String authsign = EncryptUtils.md5(sb.toString()).toLowerCase();
            // 日志中不输出密码
            JSONObject logParams = new JSONObject(params.toString());
            logParams.remove("pwd");
            LogUtil.e("usSignInParams=====>" + logParams);
            // The reply is parsed the same way as a channel login, so both login methods share one
            // success rule: code equal to 1.
            String result = HttpUtils.httpPost(signInUrl, params, authsign);
            userInfo = parseAuthResult(result);
        } catch (Exception e) {
            e.printStackTrace();
            userInfo = new SDKToken();
        }
        return userInfo;
    }

    /**
     * 提交角色信息
     *
     * @return 返回提交结果
     */
    public static String submitExtraData(UserExtraData data) {
        // Sends the role data the caller passes in, together with the device fields and the stored
        // session token.
        String simulator = "0";
        if (SDKTools.isEmulator(absSDK.getInstance().getContext())) {
            simulator = "1";
        }
        // Overwrites userID on the caller's object with the logged-in user id before anything is
        // sent. The passed object stays changed even if the request later fails.
        data.setUserID(absSDK.getInstance().getUserID());

        // On failure this holds a fixed failure message instead of null. Both that message and a
        // server reply are plain strings.
        String result;
        try {
            JSONObject params = new JSONObject();
            params.put("udid", absSDK.getInstance().getUUID());
            params.put("usSdkVersion", absSDK.getInstance().getSDKVersionCode());
            params.put("androidId", absSDK.getInstance().getAndroidID());
            params.put("oaid", CyvaTixApplication.getOaid());
            params.put("imei", absSDK.getInstance().deviceID());
            params.put("brand", SDKTools.getBrand());
            params.put("model", SDKTools.getModel());
            params.put("networkType", absSDK.getInstance().getNetWorkState());
            params.put("mac", absSDK.getInstance().getMac());
            params.put("isSimulator", simulator);
            params.put("mobileVersion", SDKTools.getVersion());
            params.put("isWifi", SDKTools.isWifi(absSDK.getInstance().getContext()));
            params.put("romType", OSUtils.getVersion());
            params.put("sdkChannelID", absSDK.getInstance().getMergeChannel());
            params.put("subChannelID", absSDK.getInstance().getSubChannelId());
            // The token is sent as absSDK holds it. Before any login it is whatever getToken
            // returns at that point, and a null value leaves the key out.
            params.put("token", absSDK.getInstance().getToken());

            params.put("dataType", data.getDataType());
            params.put("userID", data.getUserID());
            params.put("payLevel", data.getPayLevel());
            params.put("roleID", data.getRoleID());
            params.put("roleName", data.getRoleName());
            params.put("roleLevel", data.getRoleLevel());
            // The server field roleCreateTime is filled from getRoleCTime.
            params.put("roleCreateTime", data.getRoleCTime());
            params.put("serverID", data.getServerID());
            params.put("serverName", data.getServerName());
            params.put("ua", absSDK.getInstance().getUserAgent());

            StringBuilder sb = new StringBuilder();
            String params_auth;
            // Account-password login puts the merge channel ids in the path; otherwise the SDK
            // channel ids are used. The same switch appears in submitEvent and upHeart.
            if (absSDK.getInstance().isAccountPwdLogin()) {
                params_auth = "usrole/" + absSDK.getInstance().getMergeAppId()
                        + "/" + absSDK.getInstance().getMergeChannel() + "/" + absSDK.getInstance().getSubChannelId();
            } else {
                params_auth = "usrole/" + absSDK.getInstance().getMergeAppId()
                        + "/" + absSDK.getInstance().getSdkChannelID() + "/" + absSDK.getInstance().getSubSdkChannel();
            }

            String roleUrl = AUTH_URL + EXTRA_DATA_SERVICE + params_auth;
            LogUtil.d("usRoleUrl=====>" + roleUrl);
            sb.append(params_auth).append(params).append(absSDK.getInstance().getMergeAppKey());
            String authsign = EncryptUtils.md5(sb.toString()).toLowerCase();
            LogUtil.e("usRoleParams=====>" + params);
            result = HttpUtils.httpPost(roleUrl, params, authsign);
        } catch (Exception e) {
            e.printStackTrace();
            result = "提交角色信息失败!!";
        }
        return result;
    }

    /**
     * 下单接口
     *
     * @param orderParams 订单参数
     * @return 返回提交结果
     */
    public static String order(OrderParams orderParams) {
        // Places an order with the fields built by gentraOrderParam plus the emulator flag.
        String simulator = "0";
        if (SDKTools.isEmulator(absSDK.getInstance().getContext())) {
            simulator = "1";
        }

        String result;
        try {
            // gentraOrderParam leaves out isSimulator, so the flag is added here. It must go in
            // before the MD5 step to be covered by the signature.
            JSONObject params = gentraOrderParam(orderParams);
            params.put("isSimulator", simulator);

            // Logs the OrderParams object's string form, not the JSON that is actually sent.
            LogUtil.e("orderParams=====>" + orderParams);

            StringBuilder sb = new StringBuilder();
            // Order paths use the sign-in channel ids. These are a different pair from the merge
            // ids used by activation and the SDK ids used by login.
            String params_order = "uspay/" + absSDK.getInstance().getMergeAppId()
                    + "/" + absSDK.getInstance().getSignInSdkChannelID() + "/"
                    + absSDK.getInstance().getSignInSubChannelID();

            String order = AUTH_URL + ORDER_SERVICE + params_order;
            LogUtil.d("usPayUrl=====>" + order);
            sb.append(params_order).append(params).append(absSDK.getInstance().getMergeAppKey());
            String orderSign = EncryptUtils.md5(sb.toString()).toLowerCase();

            result = HttpUtils.httpPost(order, params, orderSign);
        } catch (Exception e) {
            e.printStackTrace();
            // The same fixed failure text as orderInfo, so a caller cannot tell from the text
            // which of the two calls failed.
            result = "下单失败..";
        }

        return result;
    }

    /**
     * 组装下单参数
     *
     * @param orderParams 订单参数
     * @return 返回组装后的结果
     * @throws JSONException
     */
    protected static JSONObject gentraOrderParam(OrderParams orderParams) throws JSONException {
        // Builds the body but does not sign it; the caller adds any further fields and signs
        // afterwards.
        JSONObject params = new JSONObject();
        params.put("udid", absSDK.getInstance().getUUID());
        params.put("usSdkVersion", absSDK.getInstance().getSDKVersionCode());

        params.put("androidId", absSDK.getInstance().getAndroidID());
        params.put("oaid", CyvaTixApplication.getOaid());
        params.put("imei", absSDK.getInstance().deviceID());
        params.put("brand", SDKTools.getBrand());
        params.put("model", SDKTools.getModel());
        params.put("networkType", absSDK.getInstance().getNetWorkState());
        params.put("mac", absSDK.getInstance().getMac());
        params.put("mobileVersion", SDKTools.getVersion());
        params.put("isWifi", SDKTools.isWifi(absSDK.getInstance().getContext()));
        params.put("romType", OSUtils.getVersion());
        params.put("sdkChannelID", absSDK.getInstance().getMergeChannel());
        params.put("subChannelID", absSDK.getInstance().getSubChannelId());

        params.put("uid", orderParams.getUid());
        params.put("nums", orderParams.getNums());
        params.put("money", orderParams.getMoney());
        params.put("total", orderParams.getTotal());
        params.put("payLevel", orderParams.getPayLevel());
        params.put("gameOrder", orderParams.getGameOrder());
        params.put("productID", orderParams.getProductID());
        params.put("productName", orderParams.getProductName());
        params.put("roleID", orderParams.getRoleID());
        params.put("roleName", orderParams.getRoleName());
        params.put("roleLevel", orderParams.getRoleLevel());
        params.put("serverID", orderParams.getServerID());
        params.put("serverName", orderParams.getServerName());
        // The session token from absSDK goes with every order, along with the caller's order
        // fields.
        params.put("token", absSDK.getInstance().getToken());
        params.put("notifyUrl", orderParams.getNotifyUrl());
        params.put("extension", orderParams.getExtension());
        params.put("ua", absSDK.getInstance().getUserAgent());
        // ysdk 扩展渠道数据
        if ("15".equals(absSDK.getInstance().getMergeChannel()) && 15 == absSDK.getInstance().getSdkChannelID()) {
            // Added only when the merge channel string is "15" and the SDK channel id is also 15.
            // Both checks must hold; a merge channel of "15" with any other SDK channel id sends
            // no ysdkLoginData.
            params.put("ysdkLoginData", orderParams.getYsdkLoginData());
        }
        if ("6".equals(absSDK.getInstance().getMergeChannel()) && 6 == absSDK.getInstance().getSdkChannelID()) {
            // Uses the same two-sided check with "6" and 6. The value is read from absSDK under
            // the key vivoChannelInfo, not from OrderParams.
            params.put("channelInfo", absSDK.getInstance().getThridChannelKey("vivoChannelInfo"));
        }
        // Returned unsigned, since the signature has to cover every field the caller adds later.
        return params;
    }

    /**
     * 传入渠道订单，回调后根据游戏唯一订号
     *
     * @return 返回提交结果
     */
    public static String orderInfo(OrderParams orderParams) {
        // Sends the channel's order data through the usorder endpoint and returns the reply text.
        String simulator = "0";
        if (SDKTools.isEmulator(absSDK.getInstance().getContext())) {
            simulator = "1";
        }

        String result;
        // Logs the whole OrderParams object before any request is built.
        LogUtil.e("orderInfoParams:" + orderParams);
        try {
            JSONObject params = new JSONObject();
            params.put("udid", absSDK.getInstance().getUUID());
            params.put("usSdkVersion", absSDK.getInstance().getSDKVersionCode());
            params.put("androidId", absSDK.getInstance().getAndroidID());
            params.put("oaid", CyvaTixApplication.getOaid());
            params.put("imei", absSDK.getInstance().deviceID());
            params.put("brand", SDKTools.getBrand());
            params.put("model", SDKTools.getModel());
            params.put("networkType", absSDK.getInstance().getNetWorkState());
            params.put("mac", absSDK.getInstance().getMac());
            params.put("isSimulator", simulator);
            params.put("mobileVersion", SDKTools.getVersion());
            params.put("isWifi", SDKTools.isWifi(absSDK.getInstance().getContext()));
            params.put("romType", OSUtils.getVersion());
            params.put("sdkChannelID", absSDK.getInstance().getMergeChannel());
            params.put("subChannelID", absSDK.getInstance().getSubChannelId());
            params.put("token", absSDK.getInstance().getToken());
            // Only getMergeOrder is taken from OrderParams here. None of the price, product or
            // role fields that order sends are included.
            params.put("orderInfo", orderParams.getMergeOrder());
            params.put("ua", absSDK.getInstance().getUserAgent());
            // ysdk 扩展渠道数据
            if ("15".equals(absSDK.getInstance().getMergeChannel()) && 15 == absSDK.getInstance().getSdkChannelID()) {
                // Repeats gentraOrderParam's channel-specific extras, because this body is built
                // separately rather than through that method.
                params.put("ysdkLoginData", orderParams.getYsdkLoginData());
            }
            if ("6".equals(absSDK.getInstance().getMergeChannel()) && 6 == absSDK.getInstance().getSdkChannelID()) {
                params.put("channelInfo", absSDK.getInstance().getThridChannelKey("vivoChannelInfo"));
            }
            StringBuilder sb = new StringBuilder();
            // Uses the same sign-in channel getters as order, so both order calls carry the same
            // channel part in their paths.
            String params_order = "usorder/" + absSDK.getInstance().getMergeAppId()
                    + "/" + absSDK.getInstance().getSignInSdkChannelID() + "/"
                    + absSDK.getInstance().getSignInSubChannelID();

            String orderUrl = AUTH_URL + ORDER_INFO_SERVICE + params_order;
            LogUtil.d("usOrderUrl=====>" + orderUrl);
            sb.append(params_order).append(params).append(absSDK.getInstance().getMergeAppKey());
            String orderSign = EncryptUtils.md5(sb.toString()).toLowerCase();

            result = HttpUtils.httpPost(orderUrl, params, orderSign);
        } catch (Exception e) {
            e.printStackTrace();
            // The same failure text as order.
            result = "下单失败..";
        }
        return result;
    }

    /**
     * 通知服务器发货，校验支付结果
     *
     * @return 返回提交结果
     */
    public static String payNotify(String payOnlyTime, int payState) {
        // Asks the server to check a payment. It returns the reply, or an empty string on failure.
        String simulator = "0";
        if (SDKTools.isEmulator(absSDK.getInstance().getContext())) {
            simulator = "1";
        }
        // Starts empty and stays empty if anything throws, so an empty return means no reply was
        // obtained.
        String result = "";
        try {
            StringBuilder sb = new StringBuilder();
            JSONObject params = new JSONObject();
            // extension is a JSON object serialised to a string only when the merge channel is
            // "15" and the sign-in SDK channel id is 15. payState is used only in that branch;
            // every other channel sends an empty string.
            if ("15".equals(absSDK.getInstance().getMergeChannel()) && 15 == absSDK.getInstance().getSignInSdkChannelID()) {
                JSONObject extension = new JSONObject();
                extension.put("payState", payState);
                // Here ysdkLoginData is read from absSDK's stored data, unlike the order calls,
                // which take it from OrderParams.
                extension.put("ysdkLoginData", absSDK.getInstance().getYsdkData());
                params.put("extension", extension.toString());
            } else {
                params.put("extension", "");
            }
            params.put("udid", absSDK.getInstance().getUUID());
            params.put("androidId", absSDK.getInstance().getAndroidID());
            params.put("oaid", CyvaTixApplication.getOaid());
            params.put("imei", absSDK.getInstance().deviceID());
            params.put("brand", SDKTools.getBrand());
            params.put("model", SDKTools.getModel());
            params.put("networkType", absSDK.getInstance().getNetWorkState());
            params.put("mac", absSDK.getInstance().getMac());
            params.put("isSimulator", simulator);
            params.put("mobileVersion", SDKTools.getVersion());
            params.put("isWifi", SDKTools.isWifi(absSDK.getInstance().getContext()));
            params.put("romType", OSUtils.getVersion());
            params.put("usSdkVersion", absSDK.getInstance().getSDKVersionCode());
            params.put("sdkChannelID", absSDK.getInstance().getMergeChannel());
            params.put("subChannelID", absSDK.getInstance().getSubChannelId());
            // The payOnlyTime argument is sent under the name orderID.
            params.put("orderID", payOnlyTime);
            params.put("ua", absSDK.getInstance().getUserAgent());

            // Payment checks use the pay channel ids, a third pair of getters next to the sign-in
            // and SDK ids.
            String params_checkpay = "uscheckpay/" + absSDK.getInstance().getMergeAppId()
                    + "/" + absSDK.getInstance().getPaySdkChannelID() + "/" + absSDK.getInstance().getPaySubChannelID();

            String checkPayUrl = AUTH_URL + CHECKPAY_SERVICE + params_checkpay;
            LogUtil.d("usCheckPayUrl=====>" + checkPayUrl);
            sb.append(params_checkpay).append(params).append(absSDK.getInstance().getMergeAppKey());
            String checkPaySign = EncryptUtils.md5(sb.toString()).toLowerCase();

            LogUtil.e("usCheckPayUrlParams=====>" + params);
            result = HttpUtils.httpPost(checkPayUrl, params, checkPaySign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 自定义事件上报
     *
     * @return 返回提交结果
     */
    public static String submitEvent(String eventId, String uid, String roleID, String data) {
        // Reports a custom event and returns the reply text or a fixed failure message.
        String simulator = "0";
        if (SDKTools.isEmulator(absSDK.getInstance().getContext())) {
            simulator = "1";
        }

        String result;
        // Logs only the event's data string.
        LogUtil.e("event:" + data);
        try {
            JSONObject params = new JSONObject();
            // The caller's event fields come first. The body has no udid and no channel ids, so
            // the channel is identified only through the path.
            params.put("eventId", eventId);
            params.put("uid", uid);
            params.put("roleID", roleID);
            params.put("data", data);
            params.put("ua", absSDK.getInstance().getUserAgent());

            params.put("androidId", absSDK.getInstance().getAndroidID());
            params.put("oaid", CyvaTixApplication.getOaid());
            params.put("imei", absSDK.getInstance().deviceID());
            params.put("brand", SDKTools.getBrand());
            params.put("model", SDKTools.getModel());
            params.put("networkType", absSDK.getInstance().getNetWorkState());
            params.put("mac", absSDK.getInstance().getMac());
            params.put("isSimulator", simulator);
            params.put("usSdkVersion", absSDK.getInstance().getSDKVersionCode());
            params.put("mobileVersion", SDKTools.getVersion());
            params.put("isWifi", SDKTools.isWifi(absSDK.getInstance().getContext()));
            params.put("romType", OSUtils.getVersion());

            StringBuilder sb = new StringBuilder();
            String params_auth;
            if (absSDK.getInstance().isAccountPwdLogin()) {
                // The client prefix uses the same login-mode switch as submitExtraData to choose
                // the channel ids.
                params_auth = "client/" + absSDK.getInstance().getMergeAppId()
                        + "/" + absSDK.getInstance().getMergeChannel() + "/" + absSDK.getInstance().getSubChannelId();
            } else {
                params_auth = "client/" + absSDK.getInstance().getMergeAppId()
                        + "/" + absSDK.getInstance().getSdkChannelID() + "/" + absSDK.getInstance().getSubSdkChannel();
            }

            // EVENT_SERVICE and HEART_SERVICE hold the same host, so events and heartbeats differ
            // only by their client and pong path prefixes.
            String eventUrl = AUTH_URL + EVENT_SERVICE + params_auth;
            LogUtil.d("usEventUrl=====>" + eventUrl);
            sb.append(params_auth).append(params).append(absSDK.getInstance().getMergeAppKey());
            String authsign = EncryptUtils.md5(sb.toString()).toLowerCase();
            LogUtil.e("usEventParams=====>" + params);
            result = HttpUtils.httpPost(eventUrl, params, authsign);
        } catch (Exception e) {
            e.printStackTrace();
            // A fixed failure text takes the place of a reply when building or posting throws.
            result = "上报自定义事件失败!!";
        }
        return result;
    }

    /**
     * User is online,need to sent live message。
     *
     * @return 返回提交结果
     */
    public static String upHeart(UserExtraData data) {
        // Sends one heartbeat and returns the reply text or a fixed failure message.
        boolean isEmulator = SDKTools.isEmulator(absSDK.getInstance().getContext());
        String result;
        try {
            String simulator = isEmulator ? "1" : "0";
            JSONObject params = new JSONObject();
            // Role fields are optional. With null data the body carries only the user id, token,
            // times and device fields.
            if (data != null) {
                params.put("serverID", data.getServerID());
                params.put("serverName", data.getServerName());
                params.put("roleID", data.getRoleID());
                params.put("roleName", data.getRoleName());
                params.put("roleLevel", data.getRoleLevel());
                params.put("payLevel", data.getPayLevel());
            }
            // uid and token are always read from absSDK, never from data.
            params.put("uid", absSDK.getInstance().getUserID());
            params.put("token", absSDK.getInstance().getToken());

            // times is always 60 in this method.
            params.put("times", 60);
            params.put("ua", absSDK.getInstance().getUserAgent());
            params.put("androidId", absSDK.getInstance().getAndroidID());
            params.put("oaid", CyvaTixApplication.getOaid());
            params.put("imei", absSDK.getInstance().deviceID());
            params.put("brand", SDKTools.getBrand());
            params.put("model", SDKTools.getModel());
            params.put("networkType", absSDK.getInstance().getNetWorkState());
            params.put("mac", absSDK.getInstance().getMac());
            params.put("isSimulator", simulator);
            params.put("mobileVersion", SDKTools.getVersion());
            params.put("usSdkVersion", absSDK.getInstance().getSDKVersionCode());
            params.put("isWifi", SDKTools.isWifi(absSDK.getInstance().getContext()));
            params.put("romType", OSUtils.getVersion());

            StringBuilder sb = new StringBuilder();
            String params_pong;
            if (absSDK.getInstance().isAccountPwdLogin()) {
                // The pong prefix uses the same login-mode switch as the role and event calls.
                params_pong = "pong/" + absSDK.getInstance().getMergeAppId()
                        + "/" + absSDK.getInstance().getMergeChannel() + "/" + absSDK.getInstance().getSubChannelId();
            } else {
                params_pong = "pong/" + absSDK.getInstance().getMergeAppId()
                        + "/" + absSDK.getInstance().getSdkChannelID() + "/" + absSDK.getInstance().getSubSdkChannel();
            }
            String url = AUTH_URL + HEART_SERVICE + params_pong;
            LogUtil.d("upHeart=====>" + url);
            sb.append(params_pong).append(params).append(absSDK.getInstance().getMergeAppKey());
            String authsign = EncryptUtils.md5(sb.toString()).toLowerCase();
            LogUtil.e("upHeart=====>" + params);
            result = HttpUtils.httpPost(url, params, authsign);
        } catch (Exception e) {
            e.printStackTrace();
            // A fixed failure text takes the place of a reply.
            result = "上报心跳接口失败!!";
        }
        return result;
    }

    /**
     * 校验结果解析
     *
     * @param result 返回结果
     * @return 返回解析后的对象
     */
    private static SDKToken parseAuthResult(String result) {
        // Turns a login reply into an SDKToken. It is used by both auth and auth6kw.
        SDKToken userInfo;
        // A null or empty reply gives an empty SDKToken, the same result the callers return when
        // they catch an exception.
        if (result == null || TextUtils.isEmpty(result)) {
            userInfo = new SDKToken();
            return userInfo;
        }
        try {
            JSONObject jsonObj = new JSONObject(result);
            // Success needs code to be exactly 1. A missing or non-numeric code reads as 0 and
            // counts as a failure.
            int state = jsonObj.optInt("code", 0);
            if (state != 1) {
                // The failure token carries the server's msg, or a fixed default message when msg
                // is absent.
                String msg = jsonObj.optString("msg", "验证异常");
                LogUtil.e("auth failed. state = " + state + "; msg = " + msg);
                userInfo = new SDKToken(msg);
            } else {
                // Every field below has a default, so a partial data object still gives a full
                // token. If data itself is absent, jsonData is null and the next line throws a
                // NullPointerException. That is not a JSONException, so it passes this catch and
                // reaches the caller's catch, which returns an empty SDKToken.
                JSONObject jsonData = jsonObj.optJSONObject("data");
                // channelId, userID and sdkUserID default to "0", while the name and token fields
                // default to empty strings.
                String channelId = jsonData.optString("channelId", "0");
                String uid = jsonData.optString("userID", "0");
                String sdkUserID = jsonData.optString("sdkUserID", "0");
                String name = jsonData.optString("username", "");
                String sdkUserName = jsonData.optString("sdkUserName", "");
                String token = jsonData.optString("token", "");
                // Times and flags are read as ints. Missing or non-numeric values fall back to 0,
                // so a token with regTime 0 may just lack that field.
                int loginTime = jsonData.optInt("loginTime", 0);
                int regTime = jsonData.optInt("regTime", 0);
                int isReg = jsonData.optInt("isReg", 0);
                int isNextDayLogin = jsonData.optInt("isNextDayLogin", 0);
                String extension = jsonData.optString("extension", "");
                // Arguments are passed in positional order, so the SDKToken constructor must list
                // its parameters in this same order.
                userInfo = new SDKToken(channelId, uid, sdkUserID, name, sdkUserName, token, loginTime, regTime, isReg, isNextDayLogin, extension);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            userInfo = new SDKToken();
        }
        return userInfo;
    }

    /**
     * 平台广告参数请求
     *
     * @param callback 请求完成后回调
     */
    public static void activateAdParams(String siteAdId, String adType, RequestCallback callback) {
        // Requests platform ad parameters and hands the reply to the callback instead of returning
        // it.
        String simulator = "0";
        if (SDKTools.isEmulator(absSDK.getInstance().getContext())) {
            simulator = "1";
        }

        String result;
        try {
            JSONObject params = new JSONObject();
            params.put("udid", absSDK.getInstance().getUUID());
            params.put("usSdkVersion", absSDK.getInstance().getSDKVersionCode());
            params.put("usGameVersion", absSDK.getInstance().getGameVersion());
            params.put("androidId", absSDK.getInstance().getAndroidID());
            params.put("oaid", CyvaTixApplication.getOaid());
            params.put("imei", absSDK.getInstance().deviceID());
            params.put("brand", SDKTools.getBrand());
            params.put("model", SDKTools.getModel());
            params.put("networkType", absSDK.getInstance().getNetWorkState());
            params.put("mac", absSDK.getInstance().getMac());
            params.put("isSimulator", simulator);
            params.put("mobileVersion", SDKTools.getVersion());
            params.put("isWifi", SDKTools.isWifi(absSDK.getInstance().getContext()));
            params.put("romType", OSUtils.getVersion());
            params.put("sdkChannelID", absSDK.getInstance().getMergeChannel());
            params.put("subChannelID", absSDK.getInstance().getSubChannelId());
            params.put("ua", absSDK.getInstance().getUserAgent());

            // The caller's ad placement id and type are added after the device fields, under the
            // names site_id and type.
            params.put("site_id", siteAdId);
            params.put("type", adType);

            StringBuilder sb = new StringBuilder();
            // The usad path uses the merge channel ids, as activation and channel info do.
            String params_ad = "usad/" + absSDK.getInstance().getMergeAppId()
                    + "/" + absSDK.getInstance().getMergeChannel() + "/" + absSDK.getInstance().getSubChannelId();

            String adUrl = AUTH_URL + PLATFORM_AD_SERVICE + params_ad;
            LogUtil.d("activateUrl=====>" + adUrl);
            sb.append(params_ad).append(params).append(absSDK.getInstance().getMergeAppKey());
            String adSign = EncryptUtils.md5(sb.toString()).toLowerCase();
            LogUtil.e("activateSign=====>" + adSign);
            LogUtil.e("activateParams=====>" + params);
            result = HttpUtils.httpPost(adUrl, params, adSign);
            // The callback is invoked directly from this method, with an empty first argument and
            // the raw reply. It is not called at all when an exception is thrown before or during
            // the post.
            callback.onRequestFinished("", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告回调
     *
     * @return 返回提交结果
     */
    public static String submitADState(String requestId, String callFuncName, String channel, String msg, String code) {
        // Reports an ad state and returns the reply text or a fixed failure message.
        String result;
        try {
            // Only ad fields and the user id are sent. None of the device fields used by the other
            // calls are included.
            JSONObject params = new JSONObject();
            StringBuilder sb = new StringBuilder();
            // The path always uses the SDK channel ids, whatever the login mode, unlike role,
            // event and heartbeat calls.
            String params_auth = "usadup/" + absSDK.getInstance().getMergeAppId()
                    + "/" + absSDK.getInstance().getSdkChannelID() + "/" + absSDK.getInstance().getSubSdkChannel();
            params.put("requestId", requestId);
            params.put("channel", channel);
            params.put("msg", msg);
            params.put("code", code);
            // uid is the logged-in user id held by absSDK.
            params.put("uid", absSDK.getInstance().getUserID());
            params.put("callFuncName", callFuncName);

            String adStateUrl = AUTH_URL + UPLOAD_ADINFO_SERVICE + params_auth;
            LogUtil.d("usRoleUrl=====>" + adStateUrl);
            sb.append(params_auth).append(params).append(absSDK.getInstance().getMergeAppKey());
            String authsign = EncryptUtils.md5(sb.toString()).toLowerCase();
            LogUtil.e("usRoleParams=====>" + params);
            result = HttpUtils.httpPost(adStateUrl, params, authsign);
        } catch (Exception e) {
            e.printStackTrace();
            // A fixed failure text is returned when building or posting throws.
            result = "提交信息失败!!";
        }
        return result;
    }
}
