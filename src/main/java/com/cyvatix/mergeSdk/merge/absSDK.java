/*
 * Acts as one process-wide facade for a channel-aggregating game SDK. It loads merge parameters
 * and meta-data at attach time and fetches channel configuration from the server. It then routes
 * login, payment, sharing, role data, rewarded-video ads and Activity lifecycle calls either to
 * the plugin layer (plgUser, plgPay, plgShare) or to the internal pUser6kw/pPay6kw channel.
 * Routing rests on shared fields such as sdkChannelID, mergeChannel and isCheckAccountPwd, filled
 * by parseResult and by the auth result. onAppAttachBaseContext must run before init(Activity,
 * Boolean), which reads metaData. Lifecycle calls queue observers on initServer until onInit sets
 * isInited, and outcomes reach the game through one IListener.
 */
package com.cyvatix.mergeSdk.merge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.cyvatix.hg6kweasypermission.EasyPermissionHelper;
import com.cyvatix.mergeSdk.merge.dialog.ExitDialog;
import com.cyvatix.mergeSdk.merge.dialog.PermissionDescDialog;
import com.cyvatix.mergeSdk.merge.dialog.PermissionDialog;
import com.cyvatix.mergeSdk.merge.impl.Channel6kwAD;
import com.cyvatix.mergeSdk.merge.impl.Channel_6kwanPay;
import com.cyvatix.mergeSdk.merge.impl.Channel_6kwanUser;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.login.LoginDialog;
import com.cyvatix.mergeSdk.merge.login.LoginInfo;
import com.cyvatix.mergeSdk.merge.observer.InitServer;
import com.cyvatix.mergeSdk.merge.observer.Observer;
import com.cyvatix.mergeSdk.merge.param.OrderParams;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.SDKParams;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.plugin.impl.ad.CommonVideoAdCallback;
import com.cyvatix.mergeSdk.merge.plugin.impl.ad.CpConcernedADListener;
import com.cyvatix.mergeSdk.merge.plugin.plgPay;
import com.cyvatix.mergeSdk.merge.plugin.plgShare;
import com.cyvatix.mergeSdk.merge.plugin.plgUser;
import com.cyvatix.mergeSdk.merge.task.Do6kwanPay;
import com.cyvatix.mergeSdk.merge.task.UpHeartTask;
import com.cyvatix.mergeSdk.merge.utils.IMEIUtil;
import com.cyvatix.mergeSdk.merge.utils.IntenetUtil;
import com.cyvatix.mergeSdk.merge.utils.MacAddressManager;
import com.cyvatix.mergeSdk.merge.utils.RequestCallback;
import com.cyvatix.mergeSdk.merge.verify.SDKToken;
import com.cyvatix.mergeSdk.merge.verify.SDKVerify;
import com.cyvatix.sdk.inner.utils.SharePreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class absSDK {

    /**
     * The single shared instance, created on first getInstance call. Every field below is
     * therefore process-wide state shared by all callers.
     */
    private static absSDK instance = null;
    /**
     * The game Activity recorded by init(Activity, Boolean). Dialogs, preferences, plugin lookups
     * and toasts all use it, and several methods return early while it is still null.
     */
    private Activity mContext;

    /**
     * mergeAppId and mergeAppKey are set by setMergeParams. mergeChannel comes from the
     * MERGE_CHANNEL developer param, or "2" when absent, and is compared as a string ("2", "15",
     * "20") to pick login and pay paths.
     */
    private String mergeAppId;
    private String mergeAppKey;
    private String mergeChannel;

    /** 判断是否是账号密码登录 */
    public boolean isAccountPwdLogin = false;

    /** 是否显示更新弹窗 */
    public boolean isShowUpdateDialog = false;
    /**
     * Account credentials held in memory. They can come from the channel-info response, from the
     * auth extension, or from shared preferences when login finds them empty, and autoLogin sends
     * them for verification.
     */
    String user = "";
    String pwd = "";

    private Bundle metaData;
    private SDKParams developInfo;
    private boolean DEBUG;
    /**
     * Keeps this default until isSuccess or isActivateSuccess overwrites it with the server's msg
     * field; onResult(-10, errMsg) then reports whichever text is current.
     */
    String errMsg = "SDK未初始化"; // 防止init未执行onResult回调
    private PermissionDialog permissionDialog;
    private LoginDialog loginDialog;
    private com.cyvatix.mergeSdk.merge.dialog.UpdateDialog updateDialog;
    private ExitDialog exitDialog;
    /**
     * Observer registry for lifecycle forwarding: each lifecycle method adds an observer and calls
     * notifyObserver only once isInited is true, and onInit notifies again when initialization
     * completes.
     */
    InitServer initServer = new InitServer();

    /**
     * sdkUserID, userID and loginToken stay "0" until a successful auth; userID is parsed with
     * Integer.parseInt when building and sending orders, so it must stay numeric.
     */
    private String sdkUserID = "0"; // sdk用户ID
    private String userID = "0"; // 用户唯一ID
    private String loginToken = "0"; // 登录token
    /**
     * Holds the raw response string from SDKVerify.order or SDKVerify.orderInfo, whereas
     * orderID_6k holds the order id extracted from that response and is what onPayResult reports.
     */
    private String orderID;
    private String orderID_6k = ""; // 订单ID
    private String adInitData; // 广告初始化相关
    private String channelInfo;
    private String extension_6K;
    private String subChannelId;
    private String signInSubChannelID;
    private String paySubChannelID;
    private String subChannel;
    private String loginResult; // 登录信息
    private String updateURL; // 更新地址
    private String ysdkData;
    /**
     * isReg and isNextDayLogin are copied from the token on successful auth; here they only decide
     * which log line onAuthResult writes.
     */
    private int isReg = 0;
    private int isNextDayLogin = 0;
    private UserExtraData userExtraData;
    private SDKToken tokenData = null;
    private Channel6kwAD p6kwAD;
    /**
     * loginTime and regTime come from the token; regTime is handed to Do6kwanPay when payment goes
     * through that path.
     */
    private int loginTime = 0; // 登录时间
    private int regTime = 0; // 注册时间

    /**
     * "1" when login went through pUser6kw, "0" for the other login paths; switchPay sends a "1"
     * straight to doPay without building any extension.
     */
    private String isReg6k = "0";
    private String isMulti;
    private String isUpdate; // 更新类型
    private String appid = "";
    private String cpLoginKey = "";
    private String cpPayKey = "";

    /** SDK登录方式标识 */
    private int sdkChannelID = 0;
    /** 支付使用的渠道ID */
    private int paySdkChannelID = 0;
    /**
     * sdkChannelID drives login and lifecycle routing, paySdkChannelID is replaced by each order
     * response, and signInSdkChannelID can be replaced from the auth extension under
     * account/password login.
     */
    private int signInSdkChannelID = 0; // 登录使用的渠道ID

    public ArrayList<LoginInfo> loginList; // 登录账号列表

    /** 聚合SDK版本信息 */
    private String sdkVersion = "4.3.0.1";

    /** SDK是否初始化 */
    private boolean isInited = false;

    private boolean isActivate = false;

    /** 用户是否登录 */
    private boolean isLogined = false;

    private boolean isSwitchLogin = false;

    /** 是否使用的plugin的登录 */
    private boolean isPlgLogin = false;

    /** webview的userAgent */
    private String userAgent = "";

    /**
     * Only read from the server when mergeChannel is "15"; doLogin resets it to "0" before plugin
     * login, which turns off the account/password branches in login, logout, onAuthResult and
     * switchPay.
     */
    private String isCheckAccountPwd = "0"; // 是否开启账号密码验证0 关闭 1 开启
    /**
     * Both internal channel objects are created in onAppAttachBaseContext and are used whenever
     * sdkChannelID is 2 and mergeChannel is not "2", or when doPay finds isPlgLogin false.
     */
    private Channel_6kwanUser pUser6kw; // 内部登录渠道
    private Channel_6kwanPay pPay6kw; // 内部支付渠道

    private String finalUserName;
    private Handler mHandler;
    /**
     * Cleared during the roughly ten-second window started by startTimeClock after any
     * rewarded-video event; both onShowReWardVideo overloads silently do nothing while it is
     * false.
     */
    private boolean canShowAd = true;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the singleton.
     * Messages with what 1 or 2 must carry an SDKToken in obj, and both hand it to onAuthResult,
     * differing only in logging.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                SDKToken token = (SDKToken) msg.obj;
                LogUtil.e("应急包登录" + token);
                onAuthResult(token);
            } else if (msg.what == 2) {
                SDKToken token = (SDKToken) msg.obj;
                onAuthResult(token);
            }
        };
    };
    /**
     * Set to the payment amount in the smallest unit (price times 100) when a pay request
     * succeeds, for example 600 for a price of 6.0.
     */
    private float gdtPayPrice = 1.0F; // 支付价格（分）

    /**
     * Bound to the main looper whatever thread builds the singleton, so runOnMainThread can post
     * from background tasks.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * 接口监听列表
     */
    private List<IListener> listeners = new ArrayList<IListener>();

    private absSDK() {
        // DEBUG stays false until init(Activity, Boolean) reads SHOW_LOG from metaData.
        DEBUG = false;
    }

    public static absSDK getInstance() {
        if (instance == null) {
            instance = new absSDK();
        }
        return instance;
    }

    private long getLimitTime() {
        return 1L;
    }

    /** 从传入的channelInfo中获取对应的聚合渠道的SDK的Code */
    private int parseResult(String result) {
        // Server responses can embed objects as quoted, escaped strings; stripping every backslash
        // and the quotes around braces turns {"data":"{\"a\":1}"} into {"data":{"a":1}}, so data
        // is read as a nested object.
        String filterResult = result.replaceAll("\\\\", "");// 过滤"\"
        filterResult = filterResult.replaceAll("\"\\{", "\\{");// 过滤"{
        filterResult = filterResult.replaceAll("\\}\"", "\\}");// 过滤}"
        try {
            JSONObject jsonObject = new JSONObject(filterResult);
            int code = jsonObject.optInt("code", 0);
            // Code 1 copies the channel id and sub-channel into the login, pay and sign-in slots
            // at once, so all three start from the same server assignment. Every path returns
            // sdkChannelID, so code 0, another code or a parse error returns the value already
            // held.
            if (1 == code) {
                JSONObject data = jsonObject.optJSONObject("data");
                sdkChannelID = data.optInt("sdkChannelID", 0);
                subChannel = data.optString("subChannelId");
                LogUtil.e("subChannel=====>" + subChannel);
                paySubChannelID = data.optString("subChannelId");
                paySdkChannelID = data.optInt("sdkChannelID", 0);
                signInSdkChannelID = data.optInt("sdkChannelID", 0);
                signInSubChannelID = data.optString("subChannelId");
                extension_6K = data.optString("extension");
                // Only channel "15" takes isCheckAccountPwd from the server; other channels keep
                // the current value, which starts as "0".
                if ("15".equals(mergeChannel)) {
                    isCheckAccountPwd = data.optString("isCheckAccountPwd", "0");// 获取配置信息
                }

                // The Base64 ad parameters are decoded into adInitData, which handleADInitKey
                // parses later during initSDK.
                String params = data.optString("adInitParams", "");
                if (params != null && params.length() > 0) {
                    adInitData = new String(Base64.decode(params, android.util.Base64.DEFAULT));
                }

                isMulti = data.optString("isMulti", "");
                isUpdate = data.optString("isUpdate", "");
                String isUpdateGame = data.optString("isUpdateGame", "");
                // The update URL is Base64-decoded only when isUpdateGame is "1"; a non-empty URL
                // then sets isShowUpdateDialog, which blocks login() and makes onInit show the
                // update dialog.
                if ("1".equals(isUpdateGame)) {
                    String url = data.optString("updateURL", "");
                    updateURL = new String(Base64.decode(url, android.util.Base64.DEFAULT));
                }
                user = data.optString("user", "");
                pwd = data.optString("pwd", "");
                // Credentials supplied in channel info are merged into the saved login list, as
                // getUserInfo does after a successful auth.
                if (!TextUtils.isEmpty(user)) {
                    SDKTools.update_loginList(mContext, loginList, user, pwd);
                }
                // 额外的初始化信息
                String adExtension = data.optString("adExtension");
                if (!TextUtils.isEmpty(adExtension)) {
                    String adExtensionData = new String(Base64.decode(adExtension, android.util.Base64.DEFAULT));
                    LogUtil.e("extension=====>" + adExtensionData);
                }
                if (!TextUtils.isEmpty(updateURL)) {
                    isShowUpdateDialog = true;
                }
                if (isShowUpdateDialog) {
                    showUpdateDialog(isUpdate);
                }

            } else if (0 == code) {
                return sdkChannelID;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return sdkChannelID;
        }
        return sdkChannelID;
    }

    /** 激活接口返回结果是否成功 */
    private boolean isActivateSuccess(String getSdkInfo) {
        if (TextUtils.isEmpty(getSdkInfo)) {
            return false;
        }

        int code = 0;
        try {
            JSONObject object = new JSONObject(getSdkInfo);
            code = object.optInt("code", 0);
            errMsg = object.optString("msg");

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return code == 1;
    }

    public String getAndroidID() {
        return SDKTools.getAndroidID(mContext);
    }

    public String getUUID() {
        return SDKTools.creatUUID(mContext);
    }

    public String getMac() {
        return MacAddressManager.getAdresseMAC(mContext);
    }

    public String getMeid() {
        return IMEIUtil.getMeidOnly(mContext, 0);
    }

    public String getNetWorkState() {
        return IntenetUtil.getNetworkState(mContext);
    }

    /**
     * Only a parsed code of 0, including a missing code that defaults to 0, gives false; text that
     * fails to parse as JSON falls through to true. The msg field is recorded in errMsg either
     * way.
     */
    private boolean isSuccess(String getSdkInfo) {
        if (TextUtils.isEmpty(getSdkInfo)) {
            return false;
        }
        int code = 0;
        try {
            JSONObject object = new JSONObject(getSdkInfo);
            code = object.optInt("code", 0);
            errMsg = object.optString("msg");
            if (0 == code) {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Initializes only the plugin user and pay layers with the given Activity; it does not fetch
     * channel info or set mContext.
     */
    public void init(Activity activity) {
        plgUser.getInstance(activity).init(activity);
        plgPay.getInstance(activity).init(activity);
    }

    /**
     * If a different Activity was recorded earlier, that Activity is finished and replaced.
     * metaData must already be loaded by onAppAttachBaseContext, since SHOW_LOG is read from it.
     * Sub-channel ids come from the manifest meta-data, defaulting to "0" when absent, and
     * loadInit then starts the permission flow.
     */
    public void init(Activity mcontext, Boolean defaultDebug) {
        if (mContext != null) {
            if (!mContext.equals(mcontext)) {
                Log.d("MergeSDK", "Warning!Reduplicate game activity was detected.Activity will finish immediately!");
                mContext.finish();
            }
        }
        mContext = mcontext;
        onCreate(mContext);
        loginList = SDKTools.getLoginListFromSharePreferences(mContext);
        DEBUG = metaData.getBoolean("SHOW_LOG", defaultDebug);
        if (SDKTools.getMetaData(mContext, "subChannelId") == null) {// 分包
            subChannelId = "0";
            paySubChannelID = "0";
            signInSubChannelID = "0";
            subChannel = "0";
        } else {
            subChannelId = SDKTools.getMetaData(mContext, "subChannelId");
            paySubChannelID = SDKTools.getMetaData(mContext, "subChannelId");
            signInSubChannelID = SDKTools.getMetaData(mContext, "subChannelId");
            subChannel = SDKTools.getMetaData(mContext, "subChannelId");
        }

        loadInit();

    }

    /**
     * isInited is set only by onInit, so repeated calls before that each start a new fetch. The
     * channel info is fetched off the main thread, and onPostExecute processes it on the main
     * thread.
     */
    public void initSDK() {
        LogUtil.e("GameVersion=====>" + getGameVersion());
        if (isInited == true) { // 防止重复初始化，增加判断
            return;
        }
        new AsyncTask<Object, Object, String>() {

            protected String doInBackground(Object... params) {
                return SDKVerify.channelInfo();
            }

            protected void onPostExecute(String info) {
                if (info != null && !info.equals("")) {
                    if (!isSuccess(info)) {
                        // init 失败 直接return，等上下文调用再次init的时候 在次获取渠道数据
                        LogUtil.e("init channel info failed, please contact SDK developer");
                        // Failure leaves isInited false, so the next onResume with a known
                        // context, or the retry button of the exit dialog from reInit, calls
                        // initSDK again.
                        isInited = false;
                        onResult(-10, errMsg);
                        return;
                    }
                    LogUtil.e("adInitData: " + info);
                    channelInfo = info;
                    // Channel info is parsed before activation and ad setup, because
                    // handleADInitKey depends on the adInitData that parseResult fills.
                    sdkChannelID = parseResult(info);
                    paySdkChannelID = parseResult(info);
                    signInSdkChannelID = parseResult(info);
                    activateSDK();

                    LogUtil.e("adInitData: " + adInitData);
                    // The ad SDK is set up only when the IMPLEMENTATION_AD meta-data flag is true;
                    // without it p6kwAD stays null and rewarded-video requests are ignored.
                    if (metaData.getBoolean("IMPLEMENTATION_AD", false)) {
                        handleADInitKey();
                    }
                    // 聚合sdk初始化
                    initPlg();
                } else {
                    // An empty response changes no state and sends no callback; recovery depends
                    // on a later onResume or retry.
                    LogUtil.e("channleInfo is null, please retry init method");
                }
            }
        }.execute();
    }

    /**
     * Activation runs at most until it succeeds once per install: the isActivate flag is
     * persisted, and a failed attempt stores false so the next initSDK tries again.
     */
    public void activateSDK() {
        LogUtil.e("isActivate: " + SDKTools.getBoolean(mContext, "isActivate"));
        if (SDKTools.getBoolean(mContext, "isActivate")) {
            // 激活过 就不再同步数据
            return;
        } else {
            new AsyncTask<Object, Object, String>() {
                protected String doInBackground(Object... params) {
                    return SDKVerify.activate();
                }

                protected void onPostExecute(String info) {
                    if (!isActivateSuccess(info)) {
                        SDKTools.putBoolean(mContext, "isActivate", false);
                    } else {
                        SDKTools.putBoolean(mContext, "isActivate", true);
                    }
                }
            }.execute();
        }
    }

    /**
     * Plugins always initialize. The internal channel also initializes when the server assigned
     * channel 2 to a build whose mergeChannel is not "2", the same test that routes login, logout,
     * pay and lifecycle calls internally. Any exception is only printed.
     */
    public void initPlg() {
        try {
            plgUser.getInstance(mContext).init(mContext);
            plgPay.getInstance(mContext).init(mContext);
            // 启动内部Sdk
            if (sdkChannelID == 2 && !"2".equals(mergeChannel)) {
                LogUtil.e("initPlg6kw...");
                pUser6kw.init(mContext);
                pPay6kw.init(mContext);

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Synchronous counterpart of the initSDK callback for channel info the caller already holds;
     * unlike initSDK it skips activation and ad initialization.
     */
    public void init(String getSdkInfo) {
        if (!isSuccess(getSdkInfo)) {
            // init 失败 直接return，等上下文调用再次init的时候 在次获取渠道数据
            LogUtil.e("init failed=====>" + errMsg);
            isInited = false;
            onResult(-10, errMsg);
            return;
        } else {
            channelInfo = getSdkInfo;
            sdkChannelID = parseResult(getSdkInfo);
            paySdkChannelID = parseResult(getSdkInfo);
            signInSdkChannelID = parseResult(getSdkInfo);

        }
        // 聚合sdk初始化
        initPlg();
    }

    /**
     * adInitData is an object keyed by ad channel, each value holding an extension JSON string
     * with AppID plus a cooperationAdKey. For
     * {"k":{"extension":"{\"AppID\":\"a\"}","cooperationAdKey":"c"}} this calls
     * initADSDK(mContext, "c", "a"). A new Channel6kwAD replaces p6kwAD for every key, so the last
     * key iterated is the one kept.
     */
    private void handleADInitKey() {
        if (adInitData == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(adInitData);
            Iterator it = object.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                LogUtil.e("init ad key channel " + key);
                String value = String.valueOf(object.get(key));
                LogUtil.e("init ad value channel " + value);

                JSONObject json = new JSONObject(value);
                String extension = json.optString("extension");
                String cooperationAdKey = json.optString("cooperationAdKey");
                JSONObject json1 = new JSONObject(extension);
                String appId = json1.optString("AppID");
                LogUtil.e("init ad cooperationAdKey channel " + cooperationAdKey);
                LogUtil.e("init ad appID channel " + appId);

                p6kwAD = new Channel6kwAD();
                p6kwAD.initADSDK(mContext, cooperationAdKey, appId);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs SDKVerify.auth on the calling thread and returns the token after onAuthResult has
     * handled it. The raw channel login data is kept in ysdkData because every order request later
     * carries it.
     */
    public SDKToken onChannelLoginResult(String ysdkData) {
        this.ysdkData = ysdkData;
        LogUtil.e("channel: " + ysdkData);
        SDKToken token = SDKVerify.auth(ysdkData);
        onAuthResult(token);
        return token;
    }

    /**
     * Same as onChannelLoginResult but asynchronous: auth runs on a new thread and onAuthResult is
     * posted to the main thread, so the caller gets no token back.
     */
    public void onLoginResult(final String result) {
        ysdkData = result;
        LogUtil.e("onLoginResule :  " + result);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SDKToken token = SDKVerify.auth(result);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onAuthResult(token);
                    }
                });
            }
        }).start();
    }

    /**
     * The token must be non-null, since its channel id is set before success is checked. On
     * success it copies the user ids, marks the user logged in, notifies the listener, saves
     * credentials through getUserInfo and starts the heartbeat.
     */
    public void onAuthResult(SDKToken token) {
        LogUtil.e("onAuthResult:" + token);
        this.tokenData = token;
        tokenData.setChannelId(mergeChannel);
        token.setChannelId(mergeChannel);
        if (token.isSuc()) {
            sdkUserID = token.getSdkUserID();
            userID = token.getUserID();
            loginToken = token.get6kToken();
            isReg = token.getIsReg();
            isNextDayLogin = token.getIsNextDayLogin();
            loginTime = tokenData.getLoginTime();
            regTime = tokenData.getRegTime();
            loginResult = token.toString();
            isLogined = true;
            for (IListener listener : listeners) {
                listener.onLoginResult(token);
            }
            getUserInfo(tokenData);
            showToast("登录成功!");

            // 每分钟上报一次心跳
            if (null == Constants.timer && null == Constants.mTimerTask) {
                Constants.timer = new Timer();
                Constants.mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(60000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        new UpHeartTask(userExtraData).execute();
                    }
                };
                Constants.timer.schedule(Constants.mTimerTask, 0, 60000);
            }
            if (isReg == 1 && isNextDayLogin == 0) {
                LogUtil.e("GDTREG=====>" + isReg);
            }
            if (isNextDayLogin == 1 && isReg == 0) {
                LogUtil.e("GDTNextDay=====>" + isNextDayLogin);
            }
        } else if ("1".equals(isCheckAccountPwd)) {
            // 验证返回失败
            showToast("登录失败:" + tokenData.getErrorMsg());
        } else {
            LogUtil.e("验证失败=====>" + tokenData.getErrorMsg());
            onResult(-60, "msg:" + token.getErrorMsg());
            if (mergeChannel.equals("2") || mergeChannel.equals("20")) {
                pUser6kw.logout(); // 验证失败时注销内部登录渠道
            }
        }

    }

    /**
     * Extension text containing "{" is parsed as JSON. Under account/password login it also reads
     * the sign-in channel and Base64-decodes the param field into extension_6K, so extension_6K
     * then holds plain JSON, which switchPay relies on. A missing appid or key throws and is
     * caught, skipping the credential save below.
     */
    private void getUserInfo(SDKToken tokenData) {
        String ext = tokenData.getExtension();
        // 保存账号密码
        if (ext.contains("{")) {
            try {
                JSONObject json = new JSONObject(ext);
                user = json.optString("user", "");
                pwd = json.optString("pwd", "");
                if (isAccountPwdLogin) {
                    signInSdkChannelID = json.optInt("sdkChannelID", 0);
                    signInSubChannelID = json.optString("subChannelId");
                    extension_6K = new String(Base64.decode(json.optString("param", ""), android.util.Base64.DEFAULT));
                    JSONObject extensionGude = new JSONObject(extension_6K);
                    appid = extensionGude.getString("appid");
                    cpLoginKey = extensionGude.getString("cpLoginKey");
                    cpPayKey = extensionGude.getString("cpPayKey");
                }

                // Credentials are persisted, with the password passed through SDKTools.encryptPwd,
                // only when a user name was present; login later reads them back through
                // decryptPwd.
                if (TextUtils.isEmpty(user)) {
                    return;
                } else {
                    SDKTools.setSharePreferences(mContext, "user", user);
                    SDKTools.setSharePreferences(mContext, "pwd", SDKTools.encryptPwd(pwd));
                    SDKTools.update_loginList(mContext, loginList, user, pwd);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * CountDownTimer calls onTick once right away and then every second, so canShowAd turns false
     * at once and becomes true again about ten seconds later when onFinish runs.
     */
    private void startTimeClock() {
        CountDownTimer countDownTimer = new CountDownTimer(10 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                canShowAd = false;
                LogUtil.e("can not show ad again after " + millisUntilFinished);
            }

            public void onFinish() {
                canShowAd = true;
            }
        };
        countDownTimer.start();
    }

    /**
     * Waits 500 ms on the main thread before doLogin, which picks the emergency dialog or the
     * plugin login.
     */
    public void onLoginOther() {
        mainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doLogin();
            }
        }, 500);
    }

    /**
     * Sends the held credentials as {"user":...,"pwd":...}. isAccountPwdLogin is set before the
     * task starts so that getUserInfo, called after auth, reads the sign-in channel and payment
     * keys from the extension.
     */
    private void autoLogin() {
        LogUtil.e("autoLogin");
        isReg6k = "0";
        JSONObject extensionDetail = new JSONObject();
        try {
            extensionDetail.put("user", user);
            extensionDetail.put("pwd", pwd);
            isAccountPwdLogin = true;
            Auth6kwTask auth6kwTask = new Auth6kwTask();
            auth6kwTask.execute(extensionDetail.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes the extension straight to the plugin login; unlike login() it skips the update,
     * emergency and account/password checks and returns silently when already logged in.
     */
    public void login(String extension) {
        if (!isInited) {
            reInit();
            return;
        }
        if (isLogined) {
            return;
        }
        final String mExtension = extension;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                plgUser.getInstance(mContext).login(mExtension);
            }
        });
    }

    public void login() {
        LogUtil.e("login start");
        // A pending update blocks every login until the update dialog is dealt with; the dialog is
        // shown again on each attempt.
        if (isShowUpdateDialog) {
            showUpdateDialog(isUpdate);
            return;
        }
        if (!isInited) {
            reInit();
            return;
        }
        // Repeated login while a token is held reports -90 instead of starting a new flow.
        if (isLogined && tokenData != null) {
            onResult(-90, "用户已登录！");
            return;
        }

        LogUtil.e("111:" + metaData.getBoolean("game_emergency", false));
        LogUtil.e("111:" + sdkChannelID);
        // The game_emergency meta-data flag selects a fallback flow: use the internal channel if
        // the server assigned it, otherwise log in with saved credentials, or show the login
        // dialog when none exist.
        if (metaData.getBoolean("game_emergency", false)) {
            if (sdkChannelID == 2 && !"2".equals(mergeChannel)) { // 内部SDK渠道登录
                LogUtil.e("pUser6kw.login");
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        isReg6k = "1";
                        pUser6kw.login();
                    }
                });
                return;
            }
            // 读取本地保存的账号密码
            if (TextUtils.isEmpty(user)) {
                user = SDKTools.getStringKeyForValue(mContext, "user");
                pwd = SDKTools.decryptPwd(SDKTools.getStringKeyForValue(mContext, "pwd"));
            }
            if (TextUtils.isEmpty(user)) {
                isReg6k = "0";
                showLoginDialog();
            } else {
                autoLogin();
            }
            return;
        }

        LogUtil.e("isCheckAccountPwd=====>" + isCheckAccountPwd);
        // 判断是否使用账号密码登录
        if ("1".equals(isCheckAccountPwd)) {
            LogUtil.e("authLogin=====>" + sdkChannelID + mergeChannel);
            if (sdkChannelID == 2 && !"2".equals(mergeChannel)) { // 内部SDK渠道登录
                LogUtil.e("pUser6kw.login");
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        isReg6k = "1";
                        pUser6kw.login();
                    }
                });
                return;
            }
            if (TextUtils.isEmpty(user)) {
                user = SDKTools.getStringKeyForValue(mContext, "user");
                pwd = SDKTools.decryptPwd(SDKTools.getStringKeyForValue(mContext, "pwd"));
            }
            if (TextUtils.isEmpty(user)) {
                selectLogin();
            } else {
                LogUtil.e("user=====>" + user);
                autoLogin();
            }
            return;
        }
        LogUtil.e("selectLogin=====>" + isCheckAccountPwd);
        selectLogin();
    }

    // 选择聚合渠道
    private void doLogin() {
        LogUtil.e("doLogin start");
        // In emergency mode mergeChannel becomes every channel id, so it must be a numeric string
        // or Integer.parseInt throws. Sub-channels are reset from manifest meta-data before the
        // login dialog opens.
        if (metaData.getBoolean("game_emergency", false)) {
            sdkChannelID = Integer.parseInt(mergeChannel);
            paySdkChannelID = Integer.parseInt(mergeChannel);
            signInSdkChannelID = Integer.parseInt(mergeChannel);
            if (SDKTools.getMetaData(mContext, "subChannelId") == null) {// 分包
                subChannelId = "0";
                paySubChannelID = "0";
                signInSubChannelID = "0";
                subChannel = "0";
            } else {
                subChannel = SDKTools.getMetaData(mContext, "subChannelId");
                subChannelId = SDKTools.getMetaData(mContext, "subChannelId");
                paySubChannelID = SDKTools.getMetaData(mContext, "subChannelId");
                signInSubChannelID = SDKTools.getMetaData(mContext, "subChannelId");
            }
            showLoginDialog();
        } else {

            // Plugin login turns account/password mode off. isPlgLogin is set on the main thread
            // together with the login call, and doPay later uses it to choose plgPay over pPay6kw.
            isCheckAccountPwd = "0";
            isReg6k = "0";
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    plgUser.getInstance(mContext).login();
                    isPlgLogin = true;
                    sdkChannelID = Integer.parseInt(mergeChannel);
                    paySdkChannelID = Integer.parseInt(mergeChannel);
                    signInSdkChannelID = Integer.parseInt(mergeChannel);
                    if (SDKTools.getMetaData(mContext, "subChannelId") == null) {// 分包
                        subChannelId = "0";
                        paySubChannelID = "0";
                        signInSubChannelID = "0";
                        subChannel = "0";
                    } else {
                        subChannel = SDKTools.getMetaData(mContext, "subChannelId");
                        subChannelId = SDKTools.getMetaData(mContext, "subChannelId");
                        paySubChannelID = SDKTools.getMetaData(mContext, "subChannelId");
                        signInSubChannelID = SDKTools.getMetaData(mContext, "subChannelId");
                    }
                }
            });

        }

    }

    /**
     * Chooses between the internal channel login, which marks isReg6k "1", and doLogin.
     */
    private void selectLogin() {
        LogUtil.e("login=====>" + sdkChannelID + mergeChannel);
        if (sdkChannelID == 2 && !"2".equals(mergeChannel)) { // 内部SDK渠道登录
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    isReg6k = "1";
                    pUser6kw.login();
                }
            });

        } else {
            doLogin();
        }
    }

    /**
     * Shows the exit dialog with isExit true, so its retry button dismisses the dialog and calls
     * initSDK.
     */
    private void reInit() {
        LogUtil.e("context=====>" + mContext);
        showExitDialog("初始化未成功，是否重试？", "退出游戏", "重试", true);
    }

    /**
     * Only starts the logout; the state reset happens in onLogout. Both the account/password
     * branch and the default branch send it to the same place, pUser6kw or the plugin.
     */
    public void logout() {
        LogUtil.e("logout start");
        if (!isInited) {
            reInit();
            return;
        }
        if (!isLogined) {
            onResult(-40, "用户未登录");
            return;
        }
        // 判断是否使用账号密码登录
        if ("1".equals(isCheckAccountPwd)) {
            if (sdkChannelID == 2 && !"2".equals(mergeChannel)) { // 内部SDK渠道登录
                LogUtil.e("dengchu ");
                pUser6kw.logout();
            } else {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        plgUser.getInstance(mContext).logout();

                    }
                });
            }
            return;
        }
        if (sdkChannelID == 2 && !"2".equals(mergeChannel)) { // 内部SDK渠道登录
            pUser6kw.logout();
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    plgUser.getInstance(mContext).logout();

                }
            });
        }

    }

    public String getOrder(PayParams params) {
        if (!isInited) {
            reInit();
            return "";
        }
        if (!isLogined) {
            onResult(-40, "用户未登录");
            return "";
        }
        // A ratio of 0 is rejected, and any other ratio is forced to 10 before the order is built.
        if (params.getRatio() == 0) {
            onResult(-50, "ratio不能是0");
            return "";
        }
        if (params.getRatio() != 10) {
            params.setRatio(10);
        }
        // Creates the order on the server and returns the orderID from a code-1 response, also
        // copying usExtension into params; any other outcome returns an empty string, after
        // onResult(-50) where the failure was reported.
        String str = order(getOrderParams(params));
        if (str == null) {
            LogUtil.e("获取订单失败,result=====>" + str);
            onResult(-50, "获取订单失败,result:" + str);
        } else {
            try {
                JSONObject orderInfo = new JSONObject(str);
                JSONObject data = orderInfo.optJSONObject("data");
                int getOrderCode = orderInfo.optInt("code", 0);
                if (getOrderCode == 1) {
                    LogUtil.e("获取订单成功,result=====>" + str);
                    orderID_6k = data.optString("orderID");
                    String extension = data.optString("usExtension");
                    params.setOrderID(orderID_6k);
                    params.setExtension(extension);
                    return orderID_6k;
                } else {
                    String msg = orderInfo.optString("msg", "获取订单失败");
                    onResult(-50, "获取订单失败");
                    LogUtil.e("获取订单失败. state = " + getOrderCode + "; msg = " + msg);
                }

            } catch (JSONException e) {
                LogUtil.e("获取订单异常,result=====>" + str);
                e.printStackTrace();
            }

        }
        return "";

    }

    /**
     * Amounts are sent in the smallest unit: price 6.0 with buyNum 2 gives money 600 and total
     * 1200. userID must already hold a numeric id, which holds after a successful auth.
     */
    private OrderParams getOrderParams(PayParams params) {
        OrderParams order = new OrderParams();
        order.setIsClientPay("1");
        order.setUid(Integer.parseInt(userID));
        order.setNums(params.getBuyNum());
        order.setMoney(params.getPrice() * 100);
        order.setTotal(params.getPrice() * params.getBuyNum() * 100);
        order.setGameOrder(params.getOrderID());
        order.setProductID(params.getProductID());
        order.setProductName(params.getProductName());
        order.setRoleID(params.getRoleID());
        order.setRoleName(params.getRoleName());
        order.setRoleLevel(params.getRoleLevel());
        order.setServerID(params.getServerID());
        order.setServerName(params.getServerName());
        order.setNotifyUrl(params.getPayNotifyUrl());
        order.setExtension(params.getExtension());
        order.setYsdkLoginData(ysdkData);
        order.setPayLevel(params.getPayLevel());
        return order;
    }

    /**
     * Used when the game server created the order: only the merge order id and login data are
     * sent, and orderID_6k is set here so pay and onPayResult report that id.
     */
    private OrderParams getOrderInfoParams(PayParams params) {
        OrderParams order = new OrderParams();
        order.setMergeOrder(params.getMergeOrderID());
        orderID_6k = params.getMergeOrderID();
        order.setYsdkLoginData(ysdkData);
        return order;
    }

    /**
     * The uid is stamped again from userID whatever the params held; the whole response string is
     * kept in orderID and returned, or null when not initialized.
     */
    public String order(OrderParams params) {
        if (!isInited) {
            reInit();
            return null;
        }
        params.setUid(Integer.parseInt(userID));
        orderID = SDKVerify.order(params);
        return orderID;
    }

    public String orderInfo(OrderParams params) {
        if (!isInited) {
            reInit();
            return null;
        }
        orderID = SDKVerify.orderInfo(params);
        return orderID;
    }

    public void pay(final PayParams params, final boolean isClientPay) {
        if (!isInited) {
            reInit();
            return;
        }
        if (!isLogined) {
            onResult(-40, "用户未登录");
            return;
        }
        // Unlike getOrder, a ratio of 0 here is reported with status -40, and other ratios are
        // left unchanged in client pay; the server-pay branch later forces 10.
        if (params.getRatio() == 0) {
            onResult(-40, "ratio不能是0");
            return;
        }

        // Client pay creates the order from the game's params; otherwise the existing merge order
        // is fetched and params are rebuilt from the response.
        if (isClientPay) {
            String str = order(getOrderParams(params));
            if (str == null) {
                LogUtil.e("获取订单失败,result=====>" + str);
                onResult(-50, "获取订单失败,result:" + str);
                return;
            } else {
                try {
                    JSONObject orderInfo = new JSONObject(str);
                    JSONObject data = orderInfo.optJSONObject("data");
                    int getOrderCode = orderInfo.optInt("code", 0);
                    if (getOrderCode == 1) {
                        LogUtil.e("获取订单成功,result=====>" + str);
                        // A successful order sets the amount, order id, extensions and pay channel
                        // for this payment, and the Base64 notifyUrl is decoded into params before
                        // switchPay.
                        gdtPayPrice = params.getPrice() * 100;
                        orderID_6k = data.optString("orderID");
                        String extension = data.optString("extension");
                        params.setOrderID(orderID_6k);
                        params.setExtension(extension);
                        params.setUsExtension(data.optString("usExtension"));
                        paySdkChannelID = data.optInt("sdkChannelID", 0);
                        paySubChannelID = data.optString("subChannelId");
                        params.setPayNotifyUrl(new String(Base64.decode(data.optString("notifyUrl"), android.util.Base64.DEFAULT)));
                    } else {
                        // A server msg, when present, is reported as-is; one exact msg text also
                        // triggers logout(), so the user must log in again before paying.
                        if (!TextUtils.isEmpty(orderInfo.optString("msg"))) {
                            onResult(-50, orderInfo.optString("msg"));
                            if ("令牌校验失败".equals(orderInfo.optString("msg"))) {
                                logout();
                            }
                        } else {
                            onResult(-50, "获取订单失败");
                        }
                        LogUtil.e("获取订单失败. state = " + getOrderCode + "; msg = " + orderInfo.optString("msg", "获取订单失败"));
                        return;
                    }

                } catch (JSONException e) {
                    LogUtil.e("获取订单异常,result=====>" + str);
                    e.printStackTrace();
                    return;
                }

            }
        } else {
            String str = orderInfo(getOrderInfoParams(params));
            if (str == null) {
                LogUtil.e("获取订单失败,result=====》" + str);
                onResult(-50, "获取订单失败,result:" + str);
                return;
            }
            try {
                JSONObject orderInfo = new JSONObject(str);
                JSONObject data = orderInfo.optJSONObject("data");
                int getOrderCode = orderInfo.optInt("code", 0);
                if (getOrderCode == 1) {
                    LogUtil.e("获取订单成功,result=====》" + str);
                    String extension = data.optString("extension");
                    params.setOrderID(orderID_6k);
                    params.setExtension(extension);
                    params.setProductID(data.optString("productID"));
                    params.setProductName(data.optString("productName"));
                    // money arrives in the smallest unit: "600" gives a price of 6.0 and
                    // gdtPayPrice 600. The rest of params is rebuilt from the order, so the game
                    // need not supply it.
                    float money = Float.parseFloat(data.optString("money"));
                    params.setPrice(money / 100);
                    gdtPayPrice = money;
                    params.setBuyNum(Integer.parseInt(data.optString("nums")));
                    params.setRoleID(data.optString("roleID"));
                    params.setRoleName(data.optString("roleName"));
                    params.setRoleLevel(data.optString("roleLevel"));
                    params.setServerID(data.optString("serverID"));
                    params.setServerName(data.optString("serverName"));
                    params.setRatio(10);
                    paySdkChannelID = data.optInt("sdkChannelID", 0);
                    paySubChannelID = data.optString("subChannelId");
                    params.setUsExtension(data.optString("usExtension"));
                    params.setPayLevel(data.optString("payLevel"));
                    params.setPayNotifyUrl(new String(Base64.decode(data.optString("notifyUrl"), android.util.Base64.DEFAULT)));
                } else {
                    if (!TextUtils.isEmpty(orderInfo.optString("msg"))) {
                        onResult(-50, orderInfo.optString("msg"));
                        if ("令牌校验失败".equals(orderInfo.optString("msg"))) {
                            logout();
                        }
                    } else {
                        onResult(-50, "获取订单失败");
                    }
                    LogUtil.e("获取订单失败. state = " + getOrderCode + "; msg = " + orderInfo.optString("msg", "获取订单失败"));
                    return;
                }
            } catch (JSONException e) {
                LogUtil.e("获取订单异常,result=====>" + str);
                e.printStackTrace();
                return;

            }
        }

        // Reached only when an order was obtained; every failure above has already returned.
        switchPay(params);// 选择聚合

    }

    private void switchPay(PayParams params) {

        // Refreshes credentials and channel keys from the current token before building the pay
        // extension. Internal-channel logins (isReg6k "1") go straight to doPay with the order's
        // params unchanged.
        getUserInfo(tokenData);
        if (isReg6k.equals("1")) {
            doPay(params);
        } else {
            try {
                // After account/password login extension_6K already holds decoded JSON from
                // getUserInfo; the else branch decodes it from Base64 as parseResult stored it.
                if (isAccountPwdLogin) {
                    if (!TextUtils.isEmpty(extension_6K)) {
                        JSONObject extension = new JSONObject(extension_6K);
                        appid = extension.optString("appid");
                        cpLoginKey = extension.optString("cpLoginKey");
                        cpPayKey = extension.optString("cpPayKey");

                        // The pay user name is mergeAppId_subChannelId_sdkUserID cut to 30
                        // characters: appId "100001", sub-channel "12" and a 25-character id give
                        // 35 characters, so the last 5 are dropped.
                        String userName = mergeAppId + "_" + subChannelId + "_" + tokenData.getSdkUserID();
                        if (userName.length() > 30) {
                            finalUserName = userName.substring(0, 30);
                        } else {
                            finalUserName = userName;
                        }
                        extension.put("userName", finalUserName);
                        extension.put("payCooperation", paySdkChannelID);
                        params.setUserName(finalUserName);
                        params.setExtension(extension.toString());
                    }
                } else {
                    String base64Extension = new String(Base64.decode(extension_6K, android.util.Base64.DEFAULT));
                    if (!TextUtils.isEmpty(base64Extension)) {
                        JSONObject extension = new JSONObject(base64Extension);
                        appid = extension.optString("appid");
                        cpLoginKey = extension.optString("cpLoginKey");
                        cpPayKey = extension.optString("cpPayKey");
                        // Internal-channel users are named by their channel user name, falling
                        // back to the sdk user id, instead of the composed name.
                        if (sdkChannelID == 2 && !"2".equals(mergeChannel)) {
                            String userId = tokenData.getSdkUsername();
                            if (TextUtils.isEmpty(userId)) {
                                extension.put("userName", tokenData.getSdkUserID());
                            } else {
                                extension.put("userName", tokenData.getSdkUsername());
                            }
                            extension.put("payCooperation", paySdkChannelID);
                            params.setUserName(userId);
                            params.setExtension(extension.toString());
                        } else {
                            String userName = mergeAppId + "_" + subChannelId + "_" + tokenData.getSdkUserID();
                            if (userName.length() > 30) {
                                finalUserName = userName.substring(0, 30);
                            } else {
                                finalUserName = userName;
                            }
                            extension.put("userName", finalUserName);
                            extension.put("payCooperation", paySdkChannelID);
                            params.setUserName(finalUserName);
                            params.setExtension(extension.toString());
                        }

                    }

                }

                String usExtension = params.getUsExtension();
                // The usExtension from the order overrides what was built above. For pay channel
                // 15, or any build other than "15", it is plain JSON; for build "15" with another
                // pay channel it is Base64 JSON whose appid and keys replace the current ones.
                if (!TextUtils.isEmpty(usExtension)) {
                    if (paySdkChannelID == 15 || !"15".equals(mergeChannel)) {
                        JSONObject extension = new JSONObject(usExtension);
                        String userId = tokenData.getSdkUsername();
                        if (TextUtils.isEmpty(userId)) {
                            extension.put("userName", tokenData.getSdkUserID());
                        } else {
                            extension.put("userName", tokenData.getSdkUsername());
                        }
                        extension.put("payCooperation", paySdkChannelID);
                        params.setUserName(userId);
                        params.setExtension(extension.toString());
                    } else {
                        String base64Extension = new String(Base64.decode(usExtension, android.util.Base64.DEFAULT));
                        JSONObject extension = new JSONObject(base64Extension);
                        appid = extension.optString("appid");
                        cpLoginKey = extension.optString("cpLoginKey");
                        cpPayKey = extension.optString("cpPayKey");
                        if (sdkChannelID == 2 && !"2".equals(mergeChannel)) {
                            String userId = tokenData.getSdkUsername();
                            if (TextUtils.isEmpty(userId)) {
                                extension.put("userName", tokenData.getSdkUserID());
                            } else {
                                extension.put("userName", tokenData.getSdkUsername());
                            }
                            extension.put("payCooperation", paySdkChannelID);
                            params.setUserName(userId);
                            params.setExtension(extension.toString());
                        } else {
                            String userName = mergeAppId + "_" + subChannelId + "_" + tokenData.getSdkUserID();
                            if (userName.length() > 30) {
                                finalUserName = userName.substring(0, 30);
                            } else {
                                finalUserName = userName;
                            }
                            extension.put("userName", finalUserName);
                            extension.put("payCooperation", paySdkChannelID);
                            params.setUserName(finalUserName);
                            params.setExtension(extension.toString());
                        }

                    }
                }

                // Build "15" paying through another channel always goes to Do6kwanPay with the
                // collected keys.
                if (paySdkChannelID != 15 && "15".equals(mergeChannel)) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            new Do6kwanPay(mContext, isReg6k, regTime, params, appid, cpLoginKey, cpPayKey).is6kwanPay();
                        }
                    });
                } else {
                    // With account/password checking on, no known keys means the order's
                    // usExtension is used with the normal doPay; otherwise a fresh extension is
                    // built and Do6kwanPay handles it. This branch always returns without reaching
                    // the normal doPay below.
                    if (TextUtils.equals(isCheckAccountPwd, "1")) { // 判断
                        // 走账号密码支付
                        if (TextUtils.isEmpty(appid) && TextUtils.isEmpty(cpLoginKey) && TextUtils.isEmpty(cpPayKey)) { // extension为空
                            JSONObject extension = new JSONObject(usExtension);
                            String userId = tokenData.getSdkUsername();
                            if (TextUtils.isEmpty(userId)) {
                                extension.put("userName", tokenData.getSdkUserID());
                            } else {
                                extension.put("userName", tokenData.getSdkUsername());
                            }
                            extension.put("payCooperation", paySdkChannelID);
                            params.setUserName(userId);
                            params.setExtension(extension.toString());
                            doPay(params);
                        } else {
                            JSONObject extension = new JSONObject();
                            if (sdkChannelID == 2 && !"2".equals(mergeChannel)) {
                                String userId = tokenData.getSdkUsername();
                                if (TextUtils.isEmpty(userId)) {
                                    extension.put("userName", tokenData.getSdkUserID());
                                } else {
                                    extension.put("userName", tokenData.getSdkUsername());
                                }
                                extension.put("payCooperation", paySdkChannelID);
                                params.setUserName(userId);
                                params.setExtension(extension.toString());
                            } else {
                                String userName = mergeAppId + "_" + subChannelId + "_" + tokenData.getSdkUserID();
                                if (userName.length() > 30) {
                                    finalUserName = userName.substring(0, 30);
                                } else {
                                    finalUserName = userName;
                                }
                                extension.put("userName", finalUserName);
                                extension.put("payCooperation", paySdkChannelID);
                                params.setUserName(finalUserName);
                                params.setExtension(extension.toString());
                            }
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    new Do6kwanPay(mContext, isReg6k, regTime, params, appid, cpLoginKey,
                                            cpPayKey).is6kwanPay();
                                }
                            });
                        }
                        return; // 走完账号密码支付流程就return
                    }
                    // 走普通支付方式
                    doPay(params);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
    }

    /**
     * isPlgLogin, set only by doLogin's plugin path and cleared by onLogout, decides plugin pay
     * versus internal pay.
     */
    private void doPay(final PayParams params) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("isPlgLogin:" + isPlgLogin);
                if (isPlgLogin) {
                    plgPay.getInstance(mContext).pay(params);
                } else {
                    pPay6kw.pay(params);
                }
            }
        });
    }

    /**
     * Needs init and login; the share itself runs on the main thread through plgShare.
     */
    public void share(final ShareParams params) {
        if (!isInited) {
            reInit();
            return;
        }
        if (!isLogined) {
            onResult(-40, "用户未登录");
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, "调用分享接口", Toast.LENGTH_SHORT).show();
                plgShare.getInstance().share(params);
            }
        });
    }

    /**
     * Parses the role-data response with the same unescaping as parseResult. Code 1 does nothing;
     * any other code shows the server msg or a fallback, and one exact msg text logs the user out.
     */
    public void submitExtraData(String dataStr, UserExtraData extraData) {
        String filterResult = dataStr.replaceAll("\\\\", "");// 过滤"\"
        filterResult = filterResult.replaceAll("\"\\{", "\\{");// 过滤"{
        filterResult = filterResult.replaceAll("\\}\"", "\\}");// 过滤}"
        try {
            JSONObject jsonObject = new JSONObject(filterResult);
            int code = jsonObject.optInt("code", 0);
            if (1 != code) {
                if (!TextUtils.isEmpty(jsonObject.optString("msg"))) {
                    showToast(jsonObject.optString("msg"));
                    if ("令牌校验失败".equals(jsonObject.optString("msg"))) {
                        logout();
                    }
                } else {
                    showToast("提交角色信息失败！！");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a login, since the user id and name are copied from tokenData. The data is kept for
     * the heartbeat task, sent to the internal channel when used and always to the plugin, then
     * posted to the server on the calling thread.
     */
    public void submitExtraData(final UserExtraData data) {

        LogUtil.e("submitExtraData start");
        if (!isLogined) {
            onResult(-40, "用户未登录");
            return;
        }
        data.setUserID(tokenData.getUserID());
        data.setUserName(tokenData.getSdkUsername());
        userExtraData = data;
        if (sdkChannelID == 2 && !"2".equals(mergeChannel)) { // 内部SDK渠道
            pUser6kw.submitExtraData(data);
        }
        plgUser.getInstance(mContext).submitExtraData(data);
        String str = SDKVerify.submitExtraData(data);
        try {
            // On success the server's role creation time is copied back into the data object
            // before the response is checked again for errors.
            JSONObject orderInfo = new JSONObject(str);
            int state = orderInfo.getInt("code");
            if (state == 1) {
                JSONObject orderObject = orderInfo.getJSONObject("data");

                String roleCTime = orderObject.getString("roleCreateTime");
                data.setRoleCTime(roleCTime);
                LogUtil.d("extraData:" + data.getRoleCTime());

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        submitExtraData(str, data);

    }

    /**
     * The plugin call is posted to the main thread while the server report runs at once on the
     * caller's thread, so the two can complete in either order.
     */
    public void submitEvent(final String eventId, final String uid, final String roleID, final String data) {
        LogUtil.e("submitExtraData start");
        if (!isLogined) {
            onResult(-40, "用户未登录");
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                plgUser.getInstance(mContext).submitEvent(eventId, uid, roleID, data);

            }
        });

        SDKVerify.submitEvent(eventId, uid, roleID, data);
    }

    public String onPayNotify(String data, int type) {
        return SDKVerify.payNotify(data, type);
    }

    /**
     * The extra argument is not used; the call is the same as onPayNotify.
     */
    public String onPayNotifyViVo(String data, String extra, int type) {
        return SDKVerify.payNotify(data, type);
    }

    /**
     * Type 1 shows one toast and any other type another; the listener always receives orderID_6k,
     * not the msg passed in.
     */
    public void onPayResult(String msg, int type) {
        if (type == 1) {// 消费类型
            showToast("消费成功");
        } else {
            showToast("充值成功");
        }

        for (IListener listener : listeners) {
            listener.onPayResult(orderID_6k);
        }
    }

    public void onIDVerification() {
        LogUtil.e("6kwSDK IDVerification success.");
        showToast("实名认证成功");
        for (IListener listener : listeners) {
            listener.onIDVerification();
        }
    }

    public void onInit() {
        LogUtil.e("onInit");
        // Observers queued before init are notified before isInited becomes true, so lifecycle
        // calls made earlier still reach the plugin layer.
        initServer.notifyObserver();
        isInited = true;
        for (IListener listener : listeners) {
            listener.onInit();
            LogUtil.e("init success!!!");
        }
        LogUtil.e("isShowUpdateDialog=====>" + isShowUpdateDialog);
        // A pending update takes precedence, so the update dialog appears as soon as init
        // finishes.
        if (isShowUpdateDialog) {
            showUpdateDialog(isUpdate);
            return;
        }
        if (sdkChannelID == 2) {
        }
    }

    public void onShowReWardVideo(final Activity activity, String adId, final CommonVideoAdCallback adCallback) {
        // Does nothing, and sends no callback, when the ad SDK was never set up or the cooldown is
        // active.
        if (p6kwAD != null && canShowAd) {
            SDKVerify.activateAdParams(adId, "1", new RequestCallback<String>() {
                private String requestId;
                private String sourceId = "";

                @Override
                public void onRequestFinished(String status, String result) {
                    LogUtil.e("onShowReWardVideo result: " + result);
                    try {
                        // The data object is keyed by request id; if several keys arrive, the last
                        // one iterated sets requestId and sourceId.
                        JSONObject data = new JSONObject(result).getJSONObject("data");
                        Iterator<String> keys = data.keys();
                        while (keys.hasNext()) {
                            requestId = keys.next();
                            LogUtil.e("init ad requestId " + requestId);
                            JSONObject adInfo = data.getJSONObject(requestId);
                            String channel = adInfo.optString("channel");
                            sourceId = adInfo.optString("source");
                            LogUtil.e("init ad channel " + channel);
                            LogUtil.e("init ad sourceId " + sourceId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An empty source means no ad is available, so only a toast is shown and
                    // adCallback gets no event.
                    if (sourceId != null && sourceId.length() != 0) {
                        p6kwAD.onShowReWardVideo(activity, sourceId, new CommonVideoAdCallback() {
                            @Override
                            public void onAdClicked() {
                                adCallback.onAdClicked();
                                SDKVerify.submitADState(requestId, "onAdClicked");
                                startTimeClock();
                            }

                            @Override
                            public void onAdClosed() {
                                adCallback.onAdClosed();
                                SDKVerify.submitADState(requestId, "onAdClose");
                                startTimeClock();
                            }

                            @Override
                            public void onAdFailedToLoad(int code, String msg) {
                                adCallback.onAdFailedToLoad(code, msg);
                                SDKVerify.submitADState(requestId, "onAdFailedToLoad");
                                startTimeClock();
                            }

                            @Override
                            public void onAdOpened() {
                                adCallback.onAdOpened();
                                SDKVerify.submitADState(requestId, "onAdOpen");
                                startTimeClock();
                            }

                            @Override
                            public void onAdRewarded() {
                                adCallback.onAdRewarded();
                                SDKVerify.submitADState(requestId, "onAdRewarded");
                                startTimeClock();
                            }

                            @Override
                            public void onError(int code, String msg) {
                                adCallback.onError(code, msg);
                                SDKVerify.submitADState(requestId, "onError");
                                startTimeClock();
                            }
                        });
                        return;
                    }
                    Toast.makeText(activity, "暂无广告，请稍后再试", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Variant for CpConcernedADListener: only the reward, failure and error reach the caller, and
     * the reward is delivered on close only if onAdRewarded fired first.
     */
    public void onShowReWardVideo(final Activity activity, String adId, final CpConcernedADListener adCallback) {
        if (p6kwAD != null && canShowAd) {
            SDKVerify.activateAdParams(adId, "1", new RequestCallback<String>() {
                private String requestId;
                private String sourceId = "";
                // Flag shared by the callbacks of one ad request, remembering a reward until the
                // ad closes.
                private Boolean rewardCompleted = false;

                @Override
                public void onRequestFinished(String status, String result) {
                    LogUtil.e("onShowReWardVideo result: " + result);
                    try {
                        JSONObject data = new JSONObject(result).getJSONObject("data");
                        Iterator<String> keys = data.keys();
                        while (keys.hasNext()) {
                            requestId = keys.next();
                            LogUtil.e("init ad requestId " + requestId);
                            JSONObject adInfo = data.getJSONObject(requestId);
                            String channel = adInfo.optString("channel");
                            sourceId = adInfo.optString("source");
                            LogUtil.e("init ad channel " + channel);
                            LogUtil.e("init ad sourceId " + sourceId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (sourceId != null && sourceId.length() != 0) {
                        p6kwAD.onShowReWardVideo(activity, sourceId, new CommonVideoAdCallback() {
                            @Override
                            public void onAdClicked() {
                                SDKVerify.submitADState(requestId, "onAdClicked");
                                startTimeClock();
                            }

                            @Override
                            public void onAdClosed() {
                                if (rewardCompleted) {
                                    adCallback.onAdRewarded();
                                }
                                SDKVerify.submitADState(requestId, "onAdClose");
                                startTimeClock();
                            }

                            @Override
                            public void onAdFailedToLoad(int code, String msg) {
                                // Load failures and playback errors both reach the caller as
                                // onError.
                                adCallback.onError(code, msg);
                                SDKVerify.submitADState(requestId, "onAdFailedToLoad");
                                startTimeClock();
                            }

                            @Override
                            public void onAdOpened() {
                                SDKVerify.submitADState(requestId, "onAdOpen");
                                startTimeClock();
                            }

                            @Override
                            public void onAdRewarded() {
                                rewardCompleted = true;
                                SDKVerify.submitADState(requestId, "onAdRewarded");
                                startTimeClock();
                            }

                            @Override
                            public void onError(int code, String msg) {
                                adCallback.onError(code, msg);
                                SDKVerify.submitADState(requestId, "onError");
                                startTimeClock();
                            }
                        });
                        return;
                    }
                    Toast.makeText(activity, "暂无广告，请稍后再试", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Always logs. It shows nothing before init(Activity, Boolean) has set mContext or when the
     * SHOW_TOAST meta-data is false, and it reads metaData, so onAppAttachBaseContext must have
     * run.
     */
    public void showToast(final String msg) {
        LogUtil.e(msg + "");
        if (mContext == null) {
            return;
        }
        if (!metaData.getBoolean("SHOW_TOAST", true)) {// 是否显示提示Toast
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
                toast.setText(msg);
                toast.show();
            }
        });
    }

    // 重新启动
    public void onRestart(final Activity activity) {
        // Each lifecycle method follows this pattern: register an observer that forwards to the
        // plugin, and notify at once only if initialized; otherwise onInit delivers it.
        initServer.addObserver(new Observer() {
            @Override
            public void onFinsh() {
                LogUtil.e("onRestart!!!");
                plgUser.getInstance(activity).onRestart(activity);
            }
        });

        if (isInited) {
            initServer.notifyObserver();
        }
    }

    /**
     * Creating a WebView to read the default user agent requires the main thread, so this must be
     * called from the UI thread.
     */
    public void onCreate(final Activity activity) {
        LogUtil.e("onCreate=====>" + activity);
        userAgent = new WebView(activity).getSettings().getUserAgentString();
        Log.d("MergeSDK", "userAgent:" + userAgent);
        initServer.addObserver(new Observer() {
            @Override
            public void onFinsh() {
                LogUtil.e("onCreate!!!");
                plgUser.getInstance(activity).onCreate(activity);
            }
        });
        if (isInited) {
            initServer.notifyObserver();
        }

    }

    public void onDestroy(final Activity activity) {

        // On the internal channel the destroy call goes straight to pUser6kw and the plugin layer
        // is not told.
        if (sdkChannelID == 2 && !"2".equals(mergeChannel)) {
            pUser6kw.onDestroy(activity);
        } else {
            initServer.addObserver(new Observer() {
                @Override
                public void onFinsh() {
                    LogUtil.e("onDestroy!!!");
                    plgUser.getInstance(activity).onDestroy(activity);
                }
            });

            if (isInited) {
                initServer.notifyObserver();
            }
        }

    }

    // Activity.onResume()的时候调用
    public void onResume(final Activity activity) {
        LogUtil.e("onResume=====>" + activity);
        if (activity == null) {
            return;
        }

        // This is also where a failed or unfinished init is retried: with no init yet and a known
        // Activity it starts initSDK and skips forwarding this resume.
        if (!isInited && getContext() != null) {
            LogUtil.e("init sdk from onResume");
            initSDK();
            return;
        }
        if (sdkChannelID == 2 && !"2".equals(mergeChannel)) { // 内部SDK渠道
            LogUtil.e("6kwonResume!!!");
            pUser6kw.onResume(activity);
        } else {
            initServer.addObserver(new Observer() {
                @Override
                public void onFinsh() {
                    LogUtil.e("onResume!!!");
                    plgUser.getInstance(activity).onResume(activity);
                }
            });

            if (isInited) {
                initServer.notifyObserver();
            }
        }
    }

    // Activity.onPause()的时候调用
    public void onPause(final Activity activity) {
        // Unlike resume and destroy, pause reaches both the internal channel and the plugin layer.
        if (sdkChannelID == 2 && !"2".equals(mergeChannel)) { // 内部SDK渠道
            pUser6kw.onPause(activity);
        }
        initServer.addObserver(new Observer() {
            @Override
            public void onFinsh() {
                LogUtil.e("onPause!!!");
                plgUser.getInstance(activity).onPause(activity);
            }
        });

        if (isInited) {
            initServer.notifyObserver();
        }
    }

    public void onStart(final Activity activity) {
        initServer.addObserver(new Observer() {
            @Override
            public void onFinsh() {
                LogUtil.e("onStart!!!");
                plgUser.getInstance(activity).onStart(activity);
            }
        });

        if (isInited) {
            initServer.notifyObserver();
        }
    }

    // Activity.onStop()的时候调用
    public void onStop(final Activity activity) {
        initServer.addObserver(new Observer() {
            @Override
            public void onFinsh() {
                LogUtil.e("onStop!!!");
                plgUser.getInstance(activity).onStop(activity);
            }
        });

        if (isInited) {
            initServer.notifyObserver();
        }

    }

    /**
     * Uses mContext rather than an argument, so it does nothing before init(Activity, Boolean).
     */
    public void onNewIntent(final Intent newIntent) {
        if (mContext == null) {
            return;
        }
        initServer.addObserver(new Observer() {
            @Override
            public void onFinsh() {
                LogUtil.e("onNewIntent!!!");
                plgUser.getInstance(mContext).onNewIntent(newIntent);
            }
        });

        if (isInited) {
            initServer.notifyObserver();
        }
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (mContext == null) {
            return;
        }
        initServer.addObserver(new Observer() {
            @Override
            public void onFinsh() {
                LogUtil.e("onActivityResult!!!");
                plgUser.getInstance(mContext).onActivityResult(requestCode, resultCode, data);
            }
        });

        if (isInited) {
            initServer.notifyObserver();
        }
    }

    /**
     * Status codes used here: -10 init failure, -40 not logged in (and ratio 0 in pay), -50 order
     * failures, -60 auth failure, -90 already logged in. Only -10 changes state, clearing isInited
     * so the next onResume retries init.
     */
    public void onResult(int status, String msg) {
        showToast(msg);
        if (status == -10) {
            isInited = false;
            errMsg = msg;
            LogUtil.e("init failed=====>" + errMsg);
        }

        for (IListener listener : listeners) {
            listener.onResult(status, msg);
        }

    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    public boolean isDebug() {
        return DEBUG;
    }

    /**
     * Reads IS_FX from meta-data; loadInit uses it to decide whether the permission description
     * dialog appears first.
     */
    public boolean isFx() {
        return metaData.getBoolean("IS_FX", false);
    }

    /**
     * The description dialog is shown on its first display only when IS_FX is set; otherwise
     * permissions are requested at once.
     */
    public void loadInit() {
        LogUtil.e("initSDK=====>" + Build.VERSION.SDK_INT);
        PermissionDescDialog dialog = new PermissionDescDialog(mContext);
        if (dialog.isFirstShow() && isFx()) {
            LogUtil.d("initSDK=====> fxDailog show");
            dialog.show();
        } else {
            LogUtil.d("initSDK=====> check and request permission");
            dialog.requestPermission();
        }
    }

    /**
     * Built once and shown only if not already visible, so repeated calls never stack dialogs.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(mContext);
        }

        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    private void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new LoginDialog(mContext);
        }

        if (!loginDialog.isShowing()) {
            loginDialog.show();
        }
    }

    /**
     * The dialog is built once with the URL and type of the first call; later calls reuse it and
     * ignore a new type.
     */
    private void showUpdateDialog(String type) {
        if (updateDialog == null) {
            updateDialog = new com.cyvatix.mergeSdk.merge.dialog.UpdateDialog(mContext, updateURL, type);
        }

        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
    }

    /**
     * An existing dialog is dismissed and rebuilt, so the latest texts and isExit always apply. It
     * cannot be cancelled by back or an outside tap, and retry re-runs initSDK only when isExit is
     * true.
     */
    public void showExitDialog(String msg, String exitMsg, String retryMsg, final boolean isExit) {
        if (exitDialog == null) {
            exitDialog =
                    new ExitDialog.Builder(mContext)
                            .setMessage(msg)
                            .setExit(exitMsg)
                            .setRetry(retryMsg)
                            .setCancelable(false)
                            .setCancelOutside(false)
                            .setRetryListener(new ExitDialog.RetryClickListener() {
                                @Override
                                public void onRetryClick() {
                                    if (isExit) {
                                        dismissExitDialog();
                                        // 重试
                                        initSDK();
                                    } else {
                                        dismissExitDialog();
                                    }
                                }
                            }).create();
        } else {
            exitDialog.dismiss();
            exitDialog =
                    new ExitDialog.Builder(mContext)
                            .setMessage(msg)
                            .setExit(exitMsg)
                            .setRetry(retryMsg)
                            .setCancelable(false)
                            .setCancelOutside(false)
                            .setRetryListener(new ExitDialog.RetryClickListener() {
                                @Override
                                public void onRetryClick() {
                                    if (isExit) {
                                        dismissExitDialog();
                                        // 重试
                                        initSDK();
                                    } else {
                                        dismissExitDialog();
                                    }
                                }
                            }).create();
        }

        exitDialog.show();
    }

    public void dismissExitDialog() {
        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
        }
    }

    /**
     * Opens this app's system settings page and then ends the process at once.
     */
    public void openSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
        intent.setData(uri);
        mContext.startActivity(intent);
        // 关闭进程
        System.exit(0);
    }

    /**
     * Verifies the login data in the background; onPostExecute already runs on the main thread, so
     * the extra post only defers onAuthResult to a later message.
     */
    class AuthTask extends AsyncTask<String, Void, SDKToken> {
        @Override
        protected SDKToken doInBackground(String... params) {
            SDKToken token = SDKVerify.auth(params[0]);
            LogUtil.e("AuthTask Token:" + token);
            return token;
        }

        @Override
        protected void onPostExecute(final SDKToken token) {
            LogUtil.e("AuthTask Token1:" + token);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    onAuthResult(token);
                }
            });
        }
    }

    public void wdExit() {
        plgUser.getInstance(mContext).exit();
    }

    public void wdonConfigurationChanged(final Configuration newConfig) {
        initServer.addObserver(new Observer() {
            @Override
            public void onFinsh() {
                LogUtil.e("wdonConfigurationChanged!!!");
                plgUser.getInstance(mContext).onConfigurationChanged(newConfig);
            }
        });

        if (isInited) {
            initServer.notifyObserver();
        }
    }

    public void wdonPassKeyGameCard(Activity act) {
        if (mContext == null) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                plgUser.getInstance(mContext).onPassKeyGameCard(mContext);
            }
        });
    }

    /**
     * The permission helper gets the result at once, while the plugin copy waits in the observer
     * queue until init completes.
     */
    public void wdonRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        EasyPermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, mContext);
        initServer.addObserver(new Observer() {
            @Override
            public void onFinsh() {
                LogUtil.e("wdonRequestPermissionsResult!!!");
                plgUser.getInstance(mContext).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });

        if (isInited) {
            initServer.notifyObserver();
        }
    }

    public void wdonSaveInstanceState(final Bundle bundle) {
        initServer.addObserver(new Observer() {
            @Override
            public void onFinsh() {
                LogUtil.e("wdonSaveInstanceState!!!");
                plgUser.getInstance(mContext).onSaveInstanceState(bundle);
            }
        });

        if (isInited) {
            initServer.notifyObserver();
        }
    }

    /**
     * Must run before any other call: it loads plugin info, the developer params and meta-data,
     * and creates the internal channel objects. developInfo is assigned before setMergeParams
     * because that method reads MERGE_CHANNEL from the field.
     */
    public void onAppAttachBaseContext(Context context, String appIdKey, String appkeyKey) {
        PluginFactory.getInstance().loadPluginInfo(context);
        developInfo = PluginFactory.getInstance().getSDKParams(context);
        setMergeParams(appIdKey, appkeyKey, developInfo);
        metaData = PluginFactory.getInstance().getMetaData(context);

        pUser6kw = new Channel_6kwanUser(context);
        pPay6kw = new Channel_6kwanPay(context);
    }

    public void onApplicationCreate(Context context) {
    }

    /**
     * Falls back to "1" when the developer params lack GAME_VERSION.
     */
    public String getGameVersion() {
        if (developInfo != null && developInfo.contains("GAME_VERSION")) {
            return developInfo.getString("GAME_VERSION");
        }

        return "1";
    }

    /**
     * A SDK_VERSION_CODE entry in the developer params replaces the built-in version string and is
     * kept for later calls.
     */
    public String getSDKVersionCode() {
        if (developInfo != null && developInfo.contains("SDK_VERSION_CODE")) {
            sdkVersion = developInfo.getString("SDK_VERSION_CODE");
            return sdkVersion;
        }
        return sdkVersion;
    }

    /**
     * mergeChannel is taken from the developInfo field, not the params argument, which is only
     * logged; a missing MERGE_CHANNEL selects "2".
     */
    public void setMergeParams(String mergeAppId, String mergeAppKey, SDKParams params) {

        this.mergeAppId = mergeAppId;
        this.mergeAppKey = mergeAppKey;
        if (developInfo != null && developInfo.contains("MERGE_CHANNEL")) {
            mergeChannel = developInfo.getString("MERGE_CHANNEL");
        } else {
            mergeChannel = "2";
        }

        Log.i("MergeSDK", "developInfo:" + params.toJSONString());

    }

    /**
     * Clears login state and the plugin/account-password flags, but keeps the user ids, the saved
     * credentials, isReg6k and the heartbeat timer.
     */
    public void onLogout() {
        isLogined = false;
        tokenData = null;
        isPlgLogin = false;
        isAccountPwdLogin = false;
        showToast("登出成功");
        for (IListener listener : listeners) {
            listener.onLogout();
        }
    }

    public SDKToken getSDKToken() {
        return tokenData;
    }

    /**
     * mainThreadHandler is set when the object is built, so runnables are always posted and run
     * later even when already on the main thread.
     */
    public void runOnMainThread(Runnable r) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(r);
        } else if (mContext != null) {
            mContext.runOnUiThread(r);
        }
    }

    /**
     * Account/password verification: waits 500 ms in the background, calls SDKVerify.auth6kw, and
     * passes the token to onAuthResult on the main thread.
     */
    public class Auth6kwTask extends AsyncTask<String, Void, SDKToken> {
        @Override
        protected SDKToken doInBackground(String... params) {
            SDKToken token;
            String data;
            data = params[0];
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            token = SDKVerify.auth6kw(data);
            return token;
        }

        @Override
        protected void onPostExecute(SDKToken token) {
            LogUtil.e("应急包登录");
            onAuthResult(token);
        }
    }

    public boolean isAccountPwdLogin() {
        return isAccountPwdLogin;
    }

    public void setAccountPwdLogin(boolean accountPwdLogin) {
        isAccountPwdLogin = accountPwdLogin;
    }

    /**
     * Only the first non-null listener is kept; any later listener is ignored, even a different
     * one.
     */
    public void setSDKListener(IListener listener) {
        if (!listeners.contains(listener)) {
            // 目前只支持设置一个Listener
            if (listeners.size() == 0 && listener != null) {
                listeners.add(listener);
            }
        }
    }

    public String getUserAgent() {
        return userAgent;
    }

    public Context getmContext() {
        return mContext;
    }

    public Activity getContext() {
        return mContext;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public String getMergeAppId() {
        return mergeAppId;
    }

    public String getMergeAppKey() {
        return mergeAppKey;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getMergeChannel() {
        return mergeChannel;
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return loginToken;
    }

    public int getIsReg() {
        return isReg;
    }

    public int getIsNextDayLogin() {
        return isNextDayLogin;
    }

    public String getLoginResult() {
        return loginResult;
    }

    public String getOrderID_6k() {
        return orderID_6k;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public String getSignInSubChannelID() {
        return signInSubChannelID;
    }

    public String getPaySubChannelID() {
        return paySubChannelID;
    }

    public int getSdkChannelID() {
        return sdkChannelID;
    }

    public int getPaySdkChannelID() {
        return paySdkChannelID;
    }

    public int getSignInSdkChannelID() {
        return signInSdkChannelID;
    }

    public String getYsdkData() {
        return ysdkData;
    }

    /**
     * Reads a string from the SDK's shared preferences under the given key, using mContext.
     */
    public String getThridChannelKey(String key) {
        return SharePreferences.getString(mContext, key);
    }

    /**
     * The remaining plugin pass-throughs share one pattern: show the retry dialog if not
     * initialized, otherwise run the plugin call on the main thread.
     */
    public void realName() {
        if (!isInited) {
            reInit();
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                plgUser.getInstance(mContext).realNameRegister();
            }
        });
    }

    public void queryAntiAddiction() {
        if (!isInited) {
            reInit();
            return;
        }
        // 检测是否成年
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                plgUser.getInstance(mContext).queryAntiAddiction();
            }
        });
    }

    public String getSubSdkChannel() {
        return subChannel;
    }

    /**
     * Account switching goes only to the plugin layer, whatever channel did the login.
     */
    public void switchLogin() {
        if (!isInited) {
            reInit();
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                plgUser.getInstance(mContext).switchLogin();
            }
        });

    }

    public void postGiftCode(final String code) {
        if (!isInited) {
            reInit();
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                plgUser.getInstance(mContext).postGiftCode(code);

            }
        });

    }

    /**
     * Device id comes from SDKTools using mContext, so it needs init(Activity, Boolean) first.
     */
    public String deviceID() {
        return SDKTools.deviceID(mContext);
    }

}
