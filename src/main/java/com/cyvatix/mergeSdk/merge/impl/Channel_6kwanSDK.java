/*
 * Adapts CyvaTixChannelSDK to the merge layer: init installs a listener that turns channel
 * callbacks into absImpl calls, then reads channel info from absImpl to start the channel SDK with
 * an app id and key. isInit and isLogin change only in the listener's onInit, onLoginResult and
 * onLogout, so requests made before those callbacks are dropped without any report. Pay results
 * ignore the channel's result string; the order ID held by absSDK is checked through
 * SDKVerify.payNotify and the cleaned answer is passed on. Only result, resume, pause, destroy and
 * permission lifecycle events reach the channel SDK.
 */
package com.cyvatix.mergeSdk.merge.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.cyvatix.mergeSdk.merge.base.absImpl;
import com.cyvatix.mergeSdk.merge.base.absSDK;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.verify.SDKVerify;
import com.cyvatix.sdk.CyvaTixChannelListener;
import com.cyvatix.sdk.CyvaTixChannelSDK;
import com.cyvatix.sdk.inner.base.LoginResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between the merge layer (absImpl) and the CyvaTixChannelSDK. Every call into the channel
 * SDK is gated on isInit or isLogin.
 */
public class Channel_6kwanSDK {

    /**
     * Channel SDK singleton fetched once in the private constructor; every wd* call and lifecycle
     * hook goes through it.
     */
    private CyvaTixChannelSDK sdk;
    /**
     * Set by init through a cast, so init needs an Activity and throws ClassCastException
     * otherwise; exit checks it to tell whether init has run.
     */
    private Activity mActivity;
    /**
     * Filled by parseChannelInfo; because this object is a singleton, a later init whose extension
     * has neither key variant keeps the values from an earlier one.
     */
    private String mAppid = "";
    private String mAppKey = "";
    private String mUsername;
    private String mUid;
    /**
     * Set true only in onInit and never cleared, so it stays true across later init calls.
     */
    private boolean isInit = false;// SDK是否初始化成功
    /**
     * Public and static, so it lives outside the instance; it turns true only after the login
     * extension has been forwarded, and false on a logout callback.
     */
    public static boolean isLogin = false;// SDK是否登录成功
    private absImpl sdkImpl;
    private static Channel_6kwanSDK instance = null;

    private Channel_6kwanSDK() {
        sdk = CyvaTixChannelSDK.getInstance();
        sdkImpl = absImpl.getInstance();
    }

    /**
     * Lazily creates the one instance; Channel_6kwanPay and Channel_6kwanUser both obtain it here,
     * so they share the listener, the flags and the stored activity.
     */
    public static Channel_6kwanSDK getInstance() {
        if (instance == null)
            instance = new Channel_6kwanSDK();
        return instance;
    }

    /**
     * Sets the listener before wdInital runs, so it is in place for any callback that start-up
     * raises.
     */
    public void init(final Context context) {
        mActivity = (Activity) context;
        sdk.wdSetListener(new CyvaTixChannelListener() {

            @Override
            public void onResult(int code, String msg) {
                // Maps channel codes -1, -2, -3, -4 and -6 to -10, -30, -50, -70 and -100; any
                // other code, -5 and non-negative ones included, reaches absImpl unchanged. For
                // example -3 arrives as -50.
                switch (code) {
                    case -6:
                        sdkImpl.onResult(-100, msg);
                        break;
                    case -4:
                        sdkImpl.onResult(-70, msg);
                        break;
                    case -3:
                        sdkImpl.onResult(-50, msg);
                        break;
                    case -2:
                        sdkImpl.onResult(-30, msg);
                        break;
                    case -1:
                        sdkImpl.onResult(-10, msg);
                        break;
                    default:
                        sdkImpl.onResult(code, msg);
                        break;
                }
            }

            @Override
            public void onInit() {
                isInit = true;
                sdkImpl.onInit();
            }

            @Override
            public void onLogout() {
                // Clears the flag before notifying absImpl, so logout, pay and submitExtendData
                // are ignored from then on until the next login result.
                isLogin = false;
                sdkImpl.onLogout();
            }

            @Override
            public void onPayResult(String result) {
                // Only merge channel "15" defers the check through a Handler on the calling
                // thread's Looper; both branches run the same verify, clean and parse steps.
                if ("15".equals(absSDK.getInstance().getMergeChannel())) {
                    // 该渠道延迟3秒后再向服务端查询支付结果
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The check uses the order ID stored in absSDK; the result string from
                            // the channel is not read.
                            String serverResult = SDKVerify.payNotify(absSDK.getInstance().getOrderID_6k(), 0);
                            // No answer (null) is read as an answer that does not parse.
                            if (serverResult == null) serverResult = "";
                            // Unescapes nested JSON: strip every backslash, then drop the quotes
                            // around braces. For example {"code":1,"data":"{\"a\":2}"} becomes
                            // {"code":1,"data":{"a":2}}. A backslash inside any string value is
                            // removed too.
                            String replaceString = serverResult.replaceAll("\\\\", "");
                            replaceString = replaceString.replaceAll("\"\\{", "\\{");
                            replaceString = replaceString.replaceAll("\\}\"", "\\}");
                            try {
                                JSONObject response = new JSONObject(replaceString);
                                // A missing code reads as 0; only a value of 1 passes.
                                int verfyState = response.optInt("code", 0);
                                if (verfyState == 1) {
                                    // Passes the cleaned text, not the raw server answer.
                                    sdkImpl.onPayResult((replaceString), 0);
                                } else {
                                    // An empty string reports a failed verification, also on a
                                    // JSONException. The second argument is always 0.
                                    sdkImpl.onPayResult("", 0);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                sdkImpl.onPayResult("", 0);
                            }
                        }
                    }, 3000);
                } else {
                    // Same steps as the delayed branch, run straight away on the thread that
                    // delivered onPayResult.
                    String serverResult = SDKVerify.payNotify(absSDK.getInstance().getOrderID_6k(), 0);
                    if (serverResult == null) serverResult = "";
                    String replaceString = serverResult.replaceAll("\\\\", "");
                    replaceString = replaceString.replaceAll("\"\\{", "\\{");
                    replaceString = replaceString.replaceAll("\\}\"", "\\}");
                    try {
                        JSONObject response = new JSONObject(replaceString);
                        int verfyState = response.optInt("code", 0);

                        if (verfyState == 1) {
                            sdkImpl.onPayResult((replaceString), 0);
                        } else {
                            sdkImpl.onPayResult("", 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sdkImpl.onPayResult("", 0);
                    }
                }
            }


            @Override
            public void onLoginResult(LoginResult loginResult) {
                LogUtil.e("loginResult=====>" + loginResult.getExtension());
                mUid = loginResult.getUuid();
                mUsername = loginResult.getUsername();

                // The extension goes to absImpl before isLogin is set, so pay or submitExtendData
                // called from inside that callback still sees isLogin false and is dropped.
                sdkImpl.onLoginResult(loginResult.getExtension());
                isLogin = true;
            }

            @Override
            public void onIDVerification() {
                LogUtil.e("onIDVerification......");
                sdkImpl.onIDVerification();
            }

            @Override
            public void onEnterGameResult() {
            }

            public void onLoginOther() {
                sdkImpl.onLoginOther();
            }
        });

        // Runs synchronously; the callback, and with it wdInital, runs only when the channel info
        // parses, otherwise isInit stays false and login, logout, pay and submitExtendData stay
        // no-ops.
        parseChannelInfo(new ParseChannelInfoCallback() {

            @Override
            public void onFinishCallBack(String appId, String appKey) {
                sdk.wdInital(context, appId, appKey);
            }
        });

    }

    /**
     * 登录
     */
    public void login() {
        // Before onInit the request is dropped and nothing is reported.
        if (isInit) {
            sdk.wdLogin();
        }
    }

    /**
     * 注销
     */
    public void logout() {
        LogUtil.e("logout 6kw");
        if (isInit && isLogin) {
            sdk.wdLogout();
        }
    }

    /**
     * 支付
     */
    public void pay(PayParams data) {
        if (isInit && isLogin) {
            // The total is price times quantity, turned into text by concatenation; for example
            // price 6 and buyNum 2 give 12 before conversion.
            String amount = data.getPrice() * data.getBuyNum() + "";
            String outOrderNo = data.getOrderID();
            String extraIntent = data.getExtension();// 透传字段
            String roleID = data.getRoleID();
            String serverID = data.getServerID() + "";
            String roleLevel = data.getRoleLevel() + "";
            String serverName = data.getServerName();
            String roleName = data.getRoleName();
            String goodsID = data.getProductID();
            String goodsName = data.getProductName();
            // Arguments are positional: amount, server name and ID, role name, ID and level, goods
            // name and ID, order number, passthrough; swapping two strings would still compile.
            sdk.wdPay(amount, serverName, serverID, roleName, roleID,
                    roleLevel, goodsName, goodsID, outOrderNo, extraIntent);
        }
    }

    /**
     * 提交游戏数据
     */
    public void submitExtendData(UserExtraData data) {
        LogUtil.e("submitExtendData 6kw");
        if (isInit && isLogin) {
            String type = data.getDataType();
            String serverId = "" + data.getServerID();
            String serverName = data.getServerName();
            String roleId = data.getRoleID();
            String roleName = data.getRoleName();
            String roleLv = data.getRoleLevel();
            String payLevel = data.getPayLevel();
            String extendstr = data.getExtension();
            String roleCTime = data.getRoleCTime();
            LogUtil.e("channel6kwansdk :   type: " + type + ", serverId: "
                    + serverId + ", roleId: " + roleId + ", roleName: " + roleName
                    + ", roleLv: " + roleLv + ", payLevel: " + payLevel + ", roleCTime: "
                    + roleCTime + ", extendstr: " + extendstr);
            // Positional like wdPay: roleCTime comes before extendstr here, and serverName is
            // passed although the log above omits it.
            sdk.wdSubExtraData(type, serverId, serverName, roleId, roleName, roleLv, payLevel, roleCTime, extendstr);
        }
    }

    public void realNameRegister() {
        if (!isLogin)
            return;
    }

    /**
     * 退出
     */
    public void exit() {
        // Gated on init having stored an activity, not on isInit or isLogin, so exit is sent even
        // when start-up or login failed.
        if (mActivity != null) {
            sdk.wdExit();
        }
    }

    /**
     * Lets parseChannelInfo hand the parsed id and key to init; called at most once per parse.
     */
    private interface ParseChannelInfoCallback {
        void onFinishCallBack(String appId, String appKey);
    }

    /**
     * Expects JSON with code == 1 and a Base64 data.extension. Otherwise it reports -10 and never
     * calls back; that includes text that does not parse or lacks data, extension or msg.
     */
    private void parseChannelInfo(ParseChannelInfoCallback callback) {
        String channelInfo = sdkImpl.getChannelInfo();
        LogUtil.d("parseChannelInfo>>>>>>>>>>>>>>>>>>>" + channelInfo);
        if (TextUtils.isEmpty(channelInfo)) {
            sdkImpl.onResult(-10, "初始化时获取渠道信息失败");
        } else {
            try {
                JSONObject jsonObj = new JSONObject(channelInfo);
                if (jsonObj.getInt("code") != 1) {
                    sdkImpl.onResult(-10, "初始化时获取渠道信息失败,MSG:" + jsonObj.getString("msg"));
                } else {
                    String encodedExtension = jsonObj.getJSONObject("data").getString(
                            "extension");
                    String extension = new String(Base64.decode(encodedExtension.getBytes(),
                            Base64.DEFAULT));

                    // 解析形如 {"key":"value",...} 的扩展参数
                    HashMap<String, String> extMaps = new HashMap<String, String>();
                    // Drops the first and last characters, taken to be braces, then removes all
                    // quotes and splits on commas. For example {"appid":"a1","cpLoginKey":"k2"}
                    // becomes the entries appid:a1 and cpLoginKey:k2. Spaces are not trimmed, so a
                    // space after a comma makes that key miss the lookups below.
                    extension = extension.substring(1, extension.length() - 1);
                    String[] extensions = extension.replaceAll("\"", "").split(",");
                    for (String entry : extensions) {
                        // An entry splits at its first colon; one without a colon or value maps
                        // to "". Keys cannot contain colons, and neither keys nor values commas or
                        // quotes. A later duplicate key overwrites an earlier one.
                        String[] split = entry.split(":", 2);
                        extMaps.put(split[0], split.length > 1 ? split[1] : "");
                    }

                    // Lower-case appid wins when both spellings are present; with neither, mAppid
                    // keeps its previous value.
                    if (extMaps.containsKey("appid")) {
                        mAppid = extMaps.get("appid");
                        LogUtil.e(mAppid);
                    } else if (extMaps.containsKey("APPID")) {
                        mAppid = extMaps.get("APPID");
                        LogUtil.e(mAppid);
                    }

                    // Same precedence: cpLoginKey over APPSECRET.
                    if (extMaps.containsKey("cpLoginKey")) {
                        mAppKey = extMaps.get("cpLoginKey");
                    } else if (extMaps.containsKey("APPSECRET")) {
                        mAppKey = extMaps.get("APPSECRET");
                    }
                    // Passes the fields, so an earlier init's values are used when this extension
                    // lacks the keys.
                    callback.onFinishCallBack(mAppid, mAppKey);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                sdkImpl.onResult(-10, "初始化时获取渠道信息失败");
            }
        }
    }

    //Activity生命周期
    public void onCreate(Activity activity) {
    }

    /**
     * The empty lifecycle methods here and below mean create, restart, stop, new-intent and start
     * events never reach the channel SDK.
     */
    public void onCreate() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    public void onRestart() {
    }

    /**
     * Maps onDestroy to the channel's onActivityDestroy; resume and pause below map the same way.
     */
    public void onDestroy() {
        sdk.onActivityDestroy();
    }

    public void onStop() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onResume() {
        sdk.onActivityResume();
    }

    public void onPause() {
        sdk.onActivityPause();
    }

    public void onStart() {
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
