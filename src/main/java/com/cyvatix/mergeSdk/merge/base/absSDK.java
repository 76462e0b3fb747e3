/*
 * Central singleton that game code calls to drive an aggregated channel SDK. It loads plugin
 * configuration when the application attaches and fetches channel settings from the server during
 * init. It then routes login, payment, sharing, data submission and rewarded-ad requests either to
 * the plgUser/plgPay plugins or to the Channel_6kwanUser/Channel_6kwanPay classes, and passes
 * results back to one registered IListener. The expected call order is onAppAttachBaseContext,
 * then init(Activity, Boolean), after which initSDK fetches channel info and initPlg starts the
 * plugins; isInited only becomes true in onInit, and most entry points show a retry dialog until
 * then. Channel IDs, the login token, order IDs and credentials live in mutable fields shared by
 * all these flows, and Activity lifecycle calls made before init are queued on initServer and
 * released when onInit notifies them.
 */
package com.cyvatix.mergeSdk.merge.base;

import android.annotation.SuppressLint;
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
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.cyvatix.hg6kweasypermission.EasyPermissionHelper;
import com.cyvatix.mergeSdk.merge.base.impl.IListener;
import com.cyvatix.mergeSdk.merge.impl.Channel_6kwanPay;
import com.cyvatix.mergeSdk.merge.impl.Channel_6kwanUser;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.mobile.dialog.ExitDialog;
import com.cyvatix.mergeSdk.merge.mobile.dialog.LoadingDialog;
import com.cyvatix.mergeSdk.merge.mobile.dialog.PermissionDescDialog;
import com.cyvatix.mergeSdk.merge.mobile.dialog.PermissionDialog;
import com.cyvatix.mergeSdk.merge.mobile.dialog.UpdateDialog;
import com.cyvatix.mergeSdk.merge.mobile.login.LoginDialog;
import com.cyvatix.mergeSdk.merge.mobile.login.LoginInfo;
import com.cyvatix.mergeSdk.merge.observer.InitServer;
import com.cyvatix.mergeSdk.merge.observer.Observer;
import com.cyvatix.mergeSdk.merge.param.OrderParams;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.SDKParams;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.plugin.PluginAD;
import com.cyvatix.mergeSdk.merge.plugin.PluginFactory;
import com.cyvatix.mergeSdk.merge.plugin.PluginOpenPlarFrom;
import com.cyvatix.mergeSdk.merge.plugin.impl.ad.CommonVideoAdCallback;
import com.cyvatix.mergeSdk.merge.plugin.impl.ad.CpConcernedADListener;
import com.cyvatix.mergeSdk.merge.plugin.plgPay;
import com.cyvatix.mergeSdk.merge.plugin.plgShare;
import com.cyvatix.mergeSdk.merge.plugin.plgUser;
import com.cyvatix.mergeSdk.merge.task.Do6kwanPay;
import com.cyvatix.mergeSdk.merge.task.UpHeartTask;
import com.cyvatix.mergeSdk.merge.utils.Constants;
import com.cyvatix.mergeSdk.merge.utils.IMEIUtil;
import com.cyvatix.mergeSdk.merge.utils.IntenetUtil;
import com.cyvatix.mergeSdk.merge.utils.MacAddressManager;
import com.cyvatix.mergeSdk.merge.utils.RequestCallback;
import com.cyvatix.mergeSdk.merge.utils.SDKTools;
import com.cyvatix.mergeSdk.merge.verify.SDKToken;
import com.cyvatix.mergeSdk.merge.verify.SDKVerify;
import com.cyvatix.sdk.inner.platform.ControlCenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  MergeSDK 主类
 */

public class absSDK {

    private String isMulti;
    private String paySubChannelID;//支付子渠道id
    private String signInSubChannelID;//登录子渠道id
    /**
     * Taken from the server's isCheckAccountPwd value only when mergeChannel is "15" (in
     * parseResult), and reset to "0" by doLogin. The value "1" selects the account/password login
     * path in login, changes logout and auth-failure handling, and affects payment routing in
     * switchPay.
     */
    private String isCheckAccountPwd = "0";//是否账号密码登录
    private String subChannelId;//子渠道id号
    private String subChannel;
    private String updateURL;//自更新地址
    /**
     * Credentials used by autoLogin. They are filled from the channel-info response, the token
     * extension, or shared preferences (pwd stored encrypted through SDKTools), and are held in
     * plain form in memory.
     */
    String user="";
    String pwd="";
    /**
     * Set to true when autoLogin starts an account/password auth. getUserInfo and switchPay read
     * it to decide how extension data is decoded, and onLogout clears it.
     */
    public boolean isAccountPwdLogin = false;

    //------------------------------------
    private PermissionDialog permissionDialog;
    private LoadingDialog loadingDialog;
    private UpdateDialog updateDialog;
    private LoginDialog loginDialog;
    private ExitDialog exitDialog;
    /**
     * Created in onAppAttachBaseContext and used instead of the plugins whenever sdkChannelID is 2
     * and mergeChannel is not "2".
     */
    private Channel_6kwanUser pUser6kw;
    private Channel_6kwanPay pPay6kw;
    /**
     * Set by handleADInitKey; while it is null, both onShowReWardVideo overloads do nothing.
     */
    private PluginAD p6kwAD;

    /**
     * Overwritten for each key handled in handleADInitKey, so the last key's value is the one sent
     * with ad state reports.
     */
    private String cooperationAdKey;
    /**
     * JSON text Base64-decoded from the adInitParams field of the channel info in parseResult;
     * null until then.
     */
    private String adInitData;

    /**
     * These four are filled from a successful SDKToken in onAuthResult. userID must stay numeric
     * because order and getOrderParams pass it through Integer.parseInt; the default "0" gives uid
     * 0.
     */
    private String sdkUserID = "0";
    public ArrayList<LoginInfo> loginList;
    private String userID = "0";            // 用户id
    private String loginToken = "0";            // 用户Token
    /**
     * Set to "1" when the Channel_6kwanUser login is started and to "0" on the other login paths.
     * switchPay sends "1" straight to doPay, and Do6kwanPay receives the value.
     */
    private String isReg6k = "0";
    /**
     * Channel extension from parseResult. During an account/password login, getUserInfo replaces
     * it with the Base64-decoded param, so switchPay parses it as plain JSON in that case and
     * Base64-decodes it otherwise.
     */
    private String extension_6K;
    /**
     * Payment keys read from extension_6K or usExtension in switchPay and getUserInfo, then handed
     * to Do6kwanPay.
     */
    private String appid = "";
    private String cpLoginKey = "";
    private String cpPayKey = "";

    private Bundle metaData;
    private Activity mContext;
    private Handler mHandler;

    private SDKParams developInfo;
    private UserExtraData userExtraData;

    /**
     * Last SDKToken passed to onAuthResult, stored even when authentication failed; onLogout sets
     * it back to null.
     */
    private SDKToken tokenData = null;

    /**
     * Default returned by getSDKVersionCode unless developInfo holds SDK_VERSION_CODE, which then
     * replaces this value for good.
     */
    private String sdkVersion = "4.3.0.1";

    private String mergeAppId;
    private String mergeAppKey;
    /**
     * Becomes true only in onInit, and false again on any onResult with code -10; nearly every
     * public entry point checks it first.
     */
    private boolean isInited = false;       // 是否初始化
    private boolean isActivate = false;       // 是否激活
    /**
     * Set to true only by a successful onAuthResult; cleared by onLogout and by one logout branch.
     */
    private boolean isLogined = false;      //  有否登录
    private boolean isSwitchLogin = false;  //  是否切换账号登录
    /**
     * Set when login goes through plgUser in doLogin; doPay then pays through plgPay instead of
     * Channel_6kwanPay.
     */
    private boolean isPlgLogin = false;

    /**
     * Kept as a string and compared with "2", "15" and "20" across the class. doLogin parses it as
     * an int, so "15" becomes channel ID 15.
     */
    private String mergeChannel;

    private String userAgent = "";

    private static absSDK instance;

    private String finalUserName;

    // 以下全局变量在多地方使用到--------------------------------------------
    private String ysdkData;            // ysdk服务需要
    private String loginResult;         // 登录返回
    private String channelInfo;         // init接口回调json串
    /**
     * Holds the whole response string from order or orderInfo, not an extracted ID.
     */
    private String orderID;             // 订单id
    /**
     * Order ID taken from the order response, or from payParams.getMergeOrderID in
     * getOrderInfoParams; onPayResult reports it to the listener.
     */
    private String orderID_6k = "";         // 订单id
    private int isReg = 0;
    private int isNextDayLogin = 0;
    private int regTime = 0;
    private int loginTime = 0;
    private boolean DEBUG = false;

    /**
     * Default failure text. isSuccess, isActivateSuccess and onResult(-10) overwrite it with the
     * server's or the caller's message.
     */
    String errMsg = "SDK未初始化";

    /**
     * Queue of deferred plugin lifecycle callbacks. Every lifecycle wrapper adds an Observer and
     * only notifies when isInited is already true; onInit notifies the rest.
     */
    InitServer initServer = new InitServer();

    /**
     * All three start at 0 and parseResult sets them to the same sdkChannelID. doLogin overwrites
     * them with mergeChannel, and each order response also replaces paySdkChannelID.
     */
    private int sdkChannelID = 0;            //sdk渠道(登录)
    private int paySdkChannelID = 0;            //sdk渠道(支付)
    private int signInSdkChannelID = 0;        //sdk渠道(验证)

    private String isUpdate;                //判断是否静默和非静默更新

    /**
     * Set when parseResult finds a non-empty updateURL. While it is true, login() only shows the
     * update dialog and never proceeds, and onInit shows the dialog as well.
     */
    public boolean isShowUpdateDialog = false;//判断自更新告知信息框

    /**
     * Price in cents. pay sets it to 100 * price for new orders (6.0 gives 600) and to the raw
     * money field for existing orders.
     */
    private float gdtPayPrice = 1.0f;

    // what为1或2时，msg.obj中的token做登录验证结果处理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                SDKToken token = (SDKToken) msg.obj;
                LogUtil.e("应急包登录" + token);
                onAuthResult(token);
            } else if (msg.what == 2) {
                SDKToken token = (SDKToken) msg.obj;
                onAuthResult(token);
            }
        }
    };

    /**
     * Creates the instance lazily without any locking, so the first call should come from one
     * thread; the private constructor prevents other instances.
     */
    public static absSDK getInstance() {
        if (instance == null)
            instance = new absSDK();
        return instance;
    }

    public String getYsdkData() {
        return ysdkData;
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    public boolean isDebug() {return DEBUG; }

    public Bundle getMetaData() {
        return metaData;
    }

    public String getMergeAppId() {
        return mergeAppId;
    }

    public String getMergeAppKey() {
        return mergeAppKey;
    }

    public boolean isAccountPwdLogin() {
        return isAccountPwdLogin;
    }

    public void setAccountPwdLogin(boolean accountPwdLogin) {
        isAccountPwdLogin = accountPwdLogin;
    }

    public String getMergeChannel() {
        return mergeChannel;
    }


    public int getSdkChannelID() {
        return sdkChannelID;
    }

    public int getPaySdkChannelID() {
        return paySdkChannelID;
    }


    public String getPaySubChannelID() {
        return paySubChannelID;
    }

    public String getSubSdkChannel() {
        return subChannel;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public int getSignInSdkChannelID() {
        return signInSdkChannelID;
    }

    public String getSignInSubChannelID() {
        return signInSubChannelID;
    }


    public String getUUID() {
        return SDKTools.creatUUID(mContext);
    }

    public String getAndroidID() {
        return SDKTools.getAndroidID(mContext);
    }

    public String deviceID() {
        return SDKTools.deviceID(mContext);
    }

    public String getMeid() {
        return IMEIUtil.getMeidOnly(mContext,0);
    }

    public String getMac() {
        return MacAddressManager.getAdresseMAC(mContext);
    }

    public String getNetWorkState() {
        return IntenetUtil.getNetworkState(mContext);
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderID_6k() {
        return orderID_6k;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setMergeParams(String mergeAppId, String mergeAppKey, SDKParams developInfo) {
        this.mergeAppId = mergeAppId;
        this.mergeAppKey = mergeAppKey;
        // MERGE_CHANNEL is read from the developInfo field rather than from the parameter, so
        // onAppAttachBaseContext assigns the field first. Without that key mergeChannel defaults
        // to "2"; the parameter itself is only logged.
        if (this.developInfo != null && this.developInfo.contains("MERGE_CHANNEL")) {
            this.mergeChannel = this.developInfo.getString("MERGE_CHANNEL");
        }else {
            this.mergeChannel = "2";
        }
        Log.i("MergeSDK", "developInfo:"+developInfo.toJSONString());
    }

    public String getSDKVersionCode() {
        // A present SDK_VERSION_CODE overwrites sdkVersion, so later calls keep returning it.
        if (developInfo != null && developInfo.contains("SDK_VERSION_CODE")) {
            sdkVersion = developInfo.getString("SDK_VERSION_CODE");
        }
        return sdkVersion;
    }

    public String getGameVersion() {
        // Returns "1" when developInfo is null or has no GAME_VERSION.
        if (developInfo != null && developInfo.contains("GAME_VERSION")) {
            return developInfo.getString("GAME_VERSION");
        }
        return "1";
    }

    private List<IListener> listeners = new ArrayList<IListener>();
    /**
     * Keeps at most one listener. The first non-null listener is added, and any later, different
     * listener is ignored because the list is no longer empty; null values and repeats are
     * dropped. onResult, onLoginResult, onLogout, onInit, onPayResult and onIDVerification all
     * reach only that listener.
     */
    public void setSDKListener(IListener listener) {
        if (listeners.contains(listener))
            return;
        if (listeners.size() == 0){
            if(listener !=null)
                listeners.add(listener);
        }
    }

    public String getSDKUserID() {
        return sdkUserID;
    }
    public int getIsReg(){
        return isReg;
    }
    public int getIsNextDayLogin(){
        return isNextDayLogin;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return loginToken;
    }

    public SDKToken getSDKToken() {
        return tokenData;
    }

    public Context getmContext(){
        return mContext;
    }

    // 集成至demo接口---------------------------------------------------
    private absSDK() { }

    // application
    public void onAppAttachBaseContext(Context context, String mergeAppId, String mergeAppKey) {
        // 读取插件
        PluginFactory.getInstance().loadPluginInfo(context);
        // 读取init参数
        developInfo = PluginFactory.getInstance().getSDKParams(context);
        // 初始化配置:appId、appKey、渠道号
        setMergeParams(mergeAppId, mergeAppKey, developInfo);
        // 读取游戏配置的metadata
        metaData = PluginFactory.getInstance().getMetaData(context);

        // The steps above run in this order because setMergeParams reads the developInfo field
        // assigned just before it, and later code reads metaData. The Channel_6kwan objects are
        // created here so that initPlg, login and the lifecycle wrappers can use them without null
        // checks.
        pUser6kw = new Channel_6kwanUser(context);
        pPay6kw = new Channel_6kwanPay(context);
    }

    // 集成至demo接口---------------------------------------------------

    /***
     * 不能在子线程中使用
     * @param activity 游戏activity
     */
    public void init(Activity activity,Boolean isDebug) {
        // If a second, different Activity calls init, the previously registered one is finished,
        // so mContext always holds the newest game Activity.
        if(mContext != null && !mContext.equals(activity)){
            Log.d("MergeSDK", "Warning!Reduplicate game activity was detected.Activity will finish immediately!");
            mContext.finish();
        }

        mContext = activity;

        // onCreate reads the WebView user agent and queues the plugin's onCreate until init
        // completes.
        onCreate(mContext);

        loginList = SDKTools.getLoginListFromSharePreferences(mContext);

        // metaData must already be loaded by onAppAttachBaseContext; a SHOW_LOG entry in it
        // overrides the isDebug argument.
        DEBUG = metaData.getBoolean("SHOW_LOG" ,isDebug);

        // 初始化参数
        String id = SDKTools.getMetaData(mContext,"subChannelId");
        // Missing subChannelId metadata sets all four sub-channel fields to "0"; otherwise they
        // all share the metadata value until parseResult replaces them.
        if (id == null) {
            subChannel = subChannelId = paySubChannelID = signInSubChannelID = "0";
        }else {
            subChannel = subChannelId = paySubChannelID = signInSubChannelID = SDKTools.getMetaData(mContext,"subChannelId");
        }
        //申请权限以及回调结果
        loadInit();

    }

    /**
     * 加载游戏初始化
     */
    public void loadInit(){
        // On first run with IS_FX metadata true, the permission description dialog is shown;
        // otherwise the dialog object is only used to request permissions directly. mContext must
        // already be set, which init(Activity, Boolean) does before calling here.
        LogUtil.e("initSDK=====>"+Build.VERSION.SDK_INT);
            PermissionDescDialog dialog = new PermissionDescDialog(mContext);
            // 未授权时
            if (dialog.isFirstShow() && isFx()) {
                LogUtil.d("initSDK=====> fxDailog show");
                dialog.show();
            } else {
                LogUtil.d("initSDK=====> check and request permission");
                dialog.requestPermission();
            }
    }

    public void init(String data) {
        // Uses channel info supplied by the caller instead of fetching it. Empty data or a code of
        // 0 reports -10; any other data parses the channel IDs and starts the plugins. Unlike
        // initSDK, this path skips activation and ad setup, and isInited still waits for onInit.
        if (!isSuccess(data)){
            LogUtil.e("init failed=====>" + errMsg);
            isInited = false;
            onResult(-10, errMsg);
        } else {
            channelInfo = data;
            // parseResult returns the sdkChannelID field after updating it. Each call repeats all
            // of its side effects, including the update dialog check.
            sdkChannelID = parseResult(data);
            paySdkChannelID = parseResult(data);
            signInSdkChannelID = parseResult(data);
            initPlg();
        }
    }
    /***
     * 不能在子线程中使用
     * @param permissionType 权限类型
     */
    @SuppressLint("StaticFieldLeak")
    public void initSDK(int... permissionType) {
        // From API 23 on, ControlCenter always gets result 1003 with request code 1024. Below
        // that, permissionType must carry at least two values, a status and a request code: (0, 7)
        // sends 1001 with code 7, -1 sends 1002, 1 sends 1000, and any other status sends nothing.
        // A call with no arguments, as from onResume, yields an empty array and skips this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ControlCenter.getInstance().onResult(1003, "", 1024);
        } else {
            boolean checkPermissionType = (permissionType != null) & (permissionType.length > 1 ? true : false);
            if (checkPermissionType) {
                int requestCode = permissionType[1];
                switch (permissionType[0]) {
                    case -1:
                        ControlCenter.getInstance().onResult(1002, "", requestCode);
                        break;
                    case 0:
                        ControlCenter.getInstance().onResult(1001, "", requestCode);
                        break;
                    case 1:
                        ControlCenter.getInstance().onResult(1000, "", requestCode);
                        break;
                    default:
                        break;
                }
            }
        }

        LogUtil.e("GameVersion=====>" + getGameVersion());

        // Channel info is fetched on a background thread and handled in onPostExecute on the main
        // thread; nothing runs when the SDK is already inited. isInited is not set here and only
        // changes in onInit.
        if(!isInited) {
            new AsyncTask<Object, Object, String>() {
                @Override
                protected String doInBackground(Object... objects) {
                    return SDKVerify.channelInfo();
                }

                @Override
                protected void onPostExecute(String result) {
                    // An empty response only logs and leaves isInited unchanged, so the next
                    // onResume or the retry dialog calls initSDK again.
                    if (result == null || result.equals("")) {
                        LogUtil.e("channleInfo is null, please retry init method");
                    } else if (!isSuccess(result)){
                        LogUtil.e("init channel info failed, please contact SDK developer");
                        isInited = false;
                        onResult(-10, errMsg);
                    } else {
                        LogUtil.e("adInitData: "+result);

                        channelInfo = result;
                        sdkChannelID = parseResult(result);
                        paySdkChannelID = parseResult(result);
                        signInSdkChannelID = parseResult(result);

                        activateSDK(); // 必须在parseResult之后激活
                        LogUtil.e("adInitData: "+adInitData);
                        // Ads are set up only when the IMPLEMENTATION_AD metadata is true, and
                        // they rely on the adInitData that parseResult has just decoded.
                        Boolean isImplementationAd = metaData.getBoolean("IMPLEMENTATION_AD", false);
                        if (isImplementationAd){ //广告
                            handleADInitKey(); //集成广告
                        }

                        initPlg();
                    }
                }
            }.execute();
        }

    }

    /**
     * The persisted isActivate flag makes activation a one-time request per install. Success
     * stores true and later calls return at once; failure stores false, so the next call retries.
     */
    @SuppressLint("StaticFieldLeak")
    public void activateSDK() {
        LogUtil.e("isActivate: "+SDKTools.getBoolean(mContext, "isActivate"));
        if (!SDKTools.getBoolean(mContext, "isActivate")) {
            new AsyncTask<Object, Object, String>() {
                @Override
                protected String doInBackground(Object... objects) {
                    return SDKVerify.activate();
                }

                @Override
                protected void onPostExecute(String result) {
                    if (isActivateSuccess(result)) {
                        SDKTools.putBoolean(mContext, "isActivate", true);
                    } else {
                        SDKTools.putBoolean(mContext, "isActivate", false);
                    }
                }
            }.execute();
        }
    }

    /**
     * Only code 1 counts as success. Empty data, a missing code or unparsable JSON all give false,
     * which is the reverse of how isSuccess treats parse errors. The method also overwrites errMsg
     * with the msg field.
     */
    private boolean isActivateSuccess(String data) {
        boolean isActivate = false;
        if (!TextUtils.isEmpty(data)){
            try {
                JSONObject jsonObj = new JSONObject(data);
                int state = jsonObj.optInt("code", 0);
                errMsg = jsonObj.optString("msg");
                if (state == 1) {
                    isActivate = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isActivate;
    }
    /**
     * 开启权限设置界面
     */
    public void openSetting() {
        // Requests the system settings page for this package, then ends the process with
        // System.exit(0) right after the start request, so no code after this call runs.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
        intent.setData(uri);
        mContext.startActivity(intent);
        //0代表正常退出，非0代表非正常退出
        System.exit(0);
    }

    /**
     * 显示权限提示框
     */
    private void showPermissionDialog() {
        // Created once and reused; show is skipped while the dialog is already visible.
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(mContext);
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    /**
     * 显示自更新提示框
     */
    private void showUpdateDialog(String updateType) {
        // The dialog is built on first use with the current updateURL and updateType. Later calls
        // reuse it, so a different updateType passed afterwards has no effect.
        if (updateDialog == null) {
            updateDialog = new UpdateDialog(mContext,updateURL,updateType);
        }
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
    }

    // code为0时失败；解析异常时按成功处理
    private boolean isSuccess(String data) {
        // Examples: {"code":1} or {"code":5} gives true; {"msg":"x"} gives false because optInt
        // defaults to 0; text that is not JSON gives true. Each parsed call also replaces errMsg
        // with msg, or with an empty string when msg is absent.
        boolean isSuc = false;
        if (!TextUtils.isEmpty(data)){
            try {
                JSONObject jsonObj = new JSONObject(data);
                int state = jsonObj.optInt("code", 0);
                errMsg = jsonObj.optString("msg");
                if (state == 0) {
                    return isSuc;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            isSuc = true;
        }
        return isSuc;
    }

    /**
     * adInitData is a JSON object whose values are JSON objects, each with an extension string
     * (itself JSON holding AppID and AppKey) and a cooperationAdKey. Every key initializes
     * PluginAD with that key and ID, so the last key leaves cooperationAdKey and p6kwAD set. An
     * empty AppID falls back to AppKey: AppID "" and AppKey "k1" initialize with "k1". Any JSON
     * error stops the loop for the remaining keys.
     */
    private void handleADInitKey() {
        if (adInitData == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(adInitData);

            Iterator<String> iterator = jsonObject.keys();

            while(iterator.hasNext()) {
                String key=iterator.next();
                LogUtil.e("init ad key channel "+key);
                String initData = String.valueOf(jsonObject.get(key));
                LogUtil.e("init ad value channel "+initData);

                JSONObject initDataJson = new JSONObject(initData);
                String extension = initDataJson.optString("extension");
                cooperationAdKey = initDataJson.optString("cooperationAdKey");

                String appID = new JSONObject(extension).optString("AppID");
                String appKey = new JSONObject(extension).optString("AppKey");
                if (appID.equals("")) {
                    appID = appKey;
                }
                LogUtil.e("init ad cooperationAdKey channel "+cooperationAdKey);
                LogUtil.e("init ad appID channel "+appID  + " appkey" + appKey);

                p6kwAD = PluginAD.getInstance();
                p6kwAD.initADSDK(mContext, cooperationAdKey,appID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private int parseResult(String channelInfo) {

        // Escaping is stripped before parsing: backslashes are removed and the quotes around
        // nested objects are dropped, so {"data":"{\"a\":1}"} becomes {"data":{"a":1}}. Fields
        // change only when code is 1; otherwise, or on a JSON error, the current sdkChannelID is
        // returned unchanged.
        String unescapedInfo = channelInfo.replaceAll("\\\\", "").replaceAll("\"\\{","\\{").replaceAll("\\}\"","\\}");

        try {
            JSONObject jsonObj = new JSONObject(unescapedInfo);
            int state = jsonObj.optInt("code", 0);
            if (state == 1) {
                JSONObject jsonData = jsonObj.optJSONObject("data");
                sdkChannelID = jsonData.optInt("sdkChannelID", 0);
                subChannel = jsonData.optString("subChannelId");

                LogUtil.e("subChannel=====>"+subChannel);

                paySubChannelID = jsonData.optString("subChannelId");//子渠道id号
                paySdkChannelID = jsonData.optInt("sdkChannelID", 0);
                signInSdkChannelID = jsonData.optInt("sdkChannelID", 0);
                signInSubChannelID = jsonData.optString("subChannelId");//子渠道id号
                extension_6K = jsonData.optString("extension");

                // isCheckAccountPwd is only taken from the response for merge channel "15"; other
                // channels keep their current value.
                if("15".equals(mergeChannel)){
                    isCheckAccountPwd = jsonData.optString("isCheckAccountPwd","0");
                }
                // adInitParams is Base64 text; the decoded string is kept for handleADInitKey.
                String adInitParams = jsonData.optString("adInitParams", "");
                if (adInitParams != null && adInitParams.length() > 0) {
                    adInitData = new String(Base64.decode(adInitParams, Base64.DEFAULT));
                }
                isMulti = jsonData.optString("isMulti", "");
                isUpdate = jsonData.optString("isUpdate","");//判断是否静默或者是非静默更新
                String isUpdateGame = jsonData.optString("isUpdateGame","");//判断是否自更新
                // updateURL is decoded only when isUpdateGame is "1". A non-empty result turns on
                // isShowUpdateDialog, which then blocks login until the update is handled.
                if ("1".equals(isUpdateGame)){
                    updateURL = new String(Base64.decode(jsonData.optString("updateURL", ""), Base64.DEFAULT));
                }
                user = jsonData.optString("user", "");
                pwd = jsonData.optString("pwd", "");
                // Credentials sent with the channel info fill user and pwd, which login() then
                // uses for autoLogin, and are merged into loginList.
                if (!TextUtils.isEmpty(user)){
                    SDKTools.update_loginList(mContext, loginList, user, pwd);
                }
                // adExtension is decoded only to be logged.
                String adExtension = jsonData.optString("adExtension");

                if(!TextUtils.isEmpty(adExtension)) {

                    String extension = new String(Base64.decode(adExtension,Base64.DEFAULT));
                    LogUtil.e("extension=====>"+extension);
                }

                if (!TextUtils.isEmpty(updateURL)){
                    isShowUpdateDialog = true;
                }

                if (isShowUpdateDialog){
                    //提示更新
                    showUpdateDialog(isUpdate);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sdkChannelID;
    }

    /**
     * init重试
     */
    private void reInit() {
        // The retry dialog is built with isExit true, so its retry button dismisses the dialog and
        // calls initSDK again.
        LogUtil.e("context=====>"+mContext);
        showExitDialog("初始化未成功，是否重试？","退出游戏", "重试",true);
    }

    /**
     * 获取登录结果
     */
    public String getLoginResult() {
        return loginResult;
    }

    /**
     * 获取init接口回调json串
     * @return channelInfo
     */
    public String getChannelInfo() {
        return channelInfo;
    }

    // 插件相关接口 --------------------------------------------
    public void init(Activity activity) {
        // Initializes both plugins directly against the given activity, without touching mContext,
        // the channel info or isInited.
        plgUser.getInstance(activity).init(activity);
        plgPay.getInstance(activity).init(activity);
    }

    public void onApplicationCreate(Context context) {

    }

    /**
     * Both plugins are always initialized; the Channel_6kwan classes are initialized too only when
     * sdkChannelID is 2 and mergeChannel is not "2". The same test recurs across login, logout,
     * pay and the lifecycle methods to choose the Channel_6kwan path over the plugin. Any
     * exception is printed and swallowed.
     */
    public void initPlg() {
        try {
            plgUser.getInstance(mContext).init(mContext);
            plgPay.getInstance(mContext).init(mContext);
            if (2==sdkChannelID && !"2".equals(mergeChannel)) {
                LogUtil.e("initPlg6kw...");
                pUser6kw.init(mContext);
                pPay6kw.init(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * 在ui线程中执行runnable
     * @param runnable
     */
    public void runOnMainThread(Runnable runnable){
        // mainThreadHandler is assigned at construction, so the post branch is the one taken. The
        // runnable runs on a later turn of the main looper even when called from the main thread,
        // so callers must not expect its effects right after this returns.
        if(mainThreadHandler!=null){
            mainThreadHandler.post(runnable);
        }else if(mContext!=null){
            mContext.runOnUiThread(runnable);
        }
    }

    /***
     * 登录接口
     * 不能在子线程中使用
     */
    public void login() {
        // Checks run in order. A pending update only shows the update dialog, an uninitialized SDK
        // shows the retry dialog, and an existing login with a token reports -90. After that,
        // game_emergency metadata picks the emergency path; otherwise isCheckAccountPwd "1" picks
        // account/password login, and any other value goes to selectLogin.
        LogUtil.e("login start");
        if (isShowUpdateDialog) {
            showUpdateDialog(isUpdate);
        }else if(!isInited){
            reInit();
        }else if(isLogined&&tokenData!=null){
            onResult(-90,"用户已登录！");
        }else{
            LogUtil.e("111:"+metaData.getBoolean("game_emergency", false));
            LogUtil.e("111:"+sdkChannelID);
            if(metaData.getBoolean("game_emergency", false)){
                if (2==sdkChannelID && !"2".equals(mergeChannel)) {
                    LogUtil.e("pUser6kw.login");
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            isReg6k = "1";
                            pUser6kw.login();
                        }
                    });
                }else{
                    // If no credentials came with the channel info, the saved user and the
                    // decrypted pwd from shared preferences are tried. If user is still empty, the
                    // login dialog is shown instead of running autoLogin.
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
                }
            } else {
                LogUtil.e("isCheckAccountPwd=====>"+isCheckAccountPwd);
                if ("1".equals(isCheckAccountPwd)){
                    LogUtil.e("authLogin=====>"+sdkChannelID+mergeChannel);
                    if (2==sdkChannelID && !"2".equals(mergeChannel)) {
                        LogUtil.e("pUser6kw.login");
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                isReg6k = "1";
                                pUser6kw.login();
                            }
                        });
                    } else {
                        // Same credential lookup as the emergency path, but an empty user falls
                        // back to selectLogin rather than to the login dialog.
                        if (TextUtils.isEmpty(user)){
                            user = SDKTools.getStringKeyForValue(mContext,"user");
                            pwd = SDKTools.decryptPwd(SDKTools.getStringKeyForValue(mContext,"pwd"));
                        }
                        //如果用户为空，则走渠道登录选择
                        if (TextUtils.isEmpty(user)){
                            selectLogin();
                        }else {
                            LogUtil.e("user=====>"+user);
                            autoLogin();
                        }
                    }
                }else{
                    LogUtil.e("selectLogin=====>"+isCheckAccountPwd);
                    selectLogin();
                }
            }
        }
    }

    /**
     * Sends user and pwd as a JSON object to Auth6kwTask, which waits 500 ms off the main thread
     * and passes the token to onAuthResult. isAccountPwdLogin is set first so that getUserInfo and
     * switchPay treat the result as an account/password login.
     */
    private void autoLogin(){
        LogUtil.e("autoLogin");
        isReg6k = "0";
        JSONObject data = new JSONObject();
        try {
            data.put("user",user);
            data.put("pwd",pwd);
            isAccountPwdLogin = true;
            Auth6kwTask authTask = new Auth6kwTask();
            authTask.execute(data.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void selectLogin(){
        LogUtil.e("login=====>"+sdkChannelID+mergeChannel);
        // Channel 2 with a merge channel other than "2" uses Channel_6kwanUser; everything else
        // goes to doLogin.
        if (2==sdkChannelID && !"2".equals(mergeChannel)) {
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

    private void doLogin() {
        LogUtil.e("doLogin start");
        if(metaData.getBoolean("game_emergency", false)){ //用于应急包登录
            // The emergency path resets all three channel IDs to mergeChannel, which must be
            // numeric for Integer.parseInt ("15" gives 15). It then reloads the sub-channel IDs
            // from metadata and shows the built-in login dialog.
            sdkChannelID = Integer.parseInt(mergeChannel);
            paySdkChannelID = Integer.parseInt(mergeChannel);
            signInSdkChannelID = Integer.parseInt(mergeChannel);
            String id = SDKTools.getMetaData(mContext,"subChannelId");
            if (id == null) {
                subChannel = subChannelId = paySubChannelID = signInSubChannelID = "0";
            }else {
                subChannel = subChannelId = paySubChannelID = signInSubChannelID = SDKTools.getMetaData(mContext,"subChannelId");
            }
            showLoginDialog();
        } else {
            // The plugin path clears isCheckAccountPwd, so later logout, auth-failure and pay
            // handling take the plugin branches. It also sets isPlgLogin inside the runnable so
            // that doPay routes to plgPay.
            isCheckAccountPwd = "0";
            isReg6k = "0";
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    plgUser.getInstance(mContext).login();
                    isPlgLogin = true;
                    sdkChannelID = Integer.parseInt(mergeChannel);
                    paySdkChannelID =  Integer.parseInt(mergeChannel);
                    signInSdkChannelID =  Integer.parseInt(mergeChannel);

                    String id = SDKTools.getMetaData(mContext,"subChannelId");
                    if (id == null) {
                        subChannel = subChannelId = paySubChannelID = signInSubChannelID = "0";
                    }else {
                        subChannel = subChannelId = paySubChannelID = signInSubChannelID = SDKTools.getMetaData(mContext,"subChannelId");
                    }
                }
            });
        }
    }

    /**
     * 显示登录框
     */
    private void showLoginDialog() {
        // Created once with mContext and reused; shown only when not already visible.
        if(loginDialog==null){
            loginDialog = new LoginDialog(mContext);
        }

        if (!loginDialog.isShowing()) {
            loginDialog.show();
        }
    }

    /**
     *
     * @param customData 游戏扩展参数
     */
    public void login(String customData) {
        // Passes custom data to the plugin login. Unlike login(), it skips the update and
        // emergency checks, and it does nothing when a user is already logged in.
        LogUtil.e("mergesdk ---> isLogined"+isLogined+" isInited "+isInited);
        if(!isInited){
            reInit();
            return;
        }

        if(!isLogined){
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    plgUser.getInstance(mContext).login(customData);
                }
            });
        }
    }

    /**
     * 切换登录
     */
    public void switchLogin(){
        // Delegates account switching to the plugin on the main thread; isLogined and tokenData
        // are not changed here.
        if(!isInited){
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

    /**
     * 渠道退出
     */
    public void logout() {
        // When no user is logged in, this reports -40 and then starts login(). Both remaining
        // branches choose Channel_6kwanUser or the plugin the same way. Only the plugin branch
        // with isCheckAccountPwd not "1" clears isLogined right after the plugin call; the others
        // leave that to onLogout.
        LogUtil.e("logout start");
        if(!isInited){
            reInit();
        }else if(!isLogined){
            onResult(-40, "用户未登录");
            login();
        }else if("1".equals(isCheckAccountPwd)){
            if (2==sdkChannelID && !"2".equals(mergeChannel)) {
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
        } else {
            if(2==sdkChannelID && !"2".equals(mergeChannel)) {
                pUser6kw.logout();
            } else {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        plgUser.getInstance(mContext).logout();
                        isLogined = false;
                    }
                });
            }
        }
    }

    public void pay(PayParams payParams, boolean getOrder) {

        // Rejects calls made before init, before login, or with ratio 0. With getOrder true, a new
        // order is created from payParams; with false, the details of an existing merge order are
        // fetched and copied into payParams. Only a code-1 response reaches switchPay. Errors
        // report -50, and the server's token-check failure message also triggers logout.
        if (!isInited) {
            reInit();
        } else if (!isLogined) {
            onResult(-40, "用户未登录");
        } else if(payParams.getRatio() == 0){
            onResult(-40, "ratio不能是0");
        } else {
            if (getOrder) { // 先下单获取订单号
                String response = order(getOrderParams(payParams));
                if (response == null) {
                    LogUtil.e("获取订单失败,result=====>" + response);
                    onResult(-50, "获取订单失败,result:" + response);
                    return;
                } else {
                    try {
                        JSONObject jsonObj = new JSONObject(response);

                        JSONObject data = jsonObj.optJSONObject("data");
                        int state = jsonObj.optInt("code", 0);

                        if (state == 1) {
                            LogUtil.e("获取订单成功,result=====>" + response);
                            // gdtPayPrice is kept in cents: price 6.0 stores 600.
                            gdtPayPrice = 100 * payParams.getPrice();
                            orderID_6k = data.optString("orderID");
                            String extension = data.optString("extension");
                            payParams.setOrderID(orderID_6k);
                            payParams.setExtension(extension);
                            payParams.setUsExtension(data.optString("usExtension"));
                            paySdkChannelID = data.optInt("sdkChannelID",0);
                            paySubChannelID = data.optString("subChannelId");
                            // notifyUrl arrives Base64 encoded and is decoded before being stored
                            // in payParams.
                            String notifyUrl = new String(Base64.decode(data.optString("notifyUrl"), Base64.DEFAULT));
                            payParams.setPayNotifyUrl(notifyUrl);
                        } else {
                            if (!TextUtils.isEmpty(jsonObj.optString("msg"))){
                                onResult(-50,jsonObj.optString("msg"));
                                if ("令牌校验失败".equals(jsonObj.optString("msg"))){
                                    logout();
                                }
                            }else {
                                onResult(-50,"获取订单失败");
                            }
                            String msg = jsonObj.optString("msg", "获取订单失败");
                            LogUtil.e("获取订单失败. state = " + state + "; msg = " + msg);
                            return;
                        }
                    } catch (JSONException e) {
                        LogUtil.e("获取订单异常,result=====>" + response);
                        e.printStackTrace();
                        return;
                    }
                }
            } else {
                String response = orderInfo(getOrderInfoParams(payParams));
                if (response == null) {
                    LogUtil.e("获取订单失败,result=====》" + response);
                    onResult(-50, "获取订单失败,result:" + response);
                    return;
                } else {
                    try {
                        JSONObject jsonObj = new JSONObject(response);

                        JSONObject data = jsonObj.optJSONObject("data");
                        int state = jsonObj.optInt("code", 0);

                        if (state == 1) {
                            LogUtil.e("获取订单成功,result=====》" + response);
                            String extension = data.optString("extension");

                            payParams.setOrderID(orderID_6k);
                            payParams.setExtension(extension);

                            payParams.setProductID(data.optString("productID"));          // 收款方服务器端道具id
                            payParams.setProductName(data.optString("productName"));         // 道具名称
                            // money is in cents and is divided by 100 for payParams, so "600"
                            // gives price 6.0, and ratio is fixed at 10. orderID_6k here comes
                            // from getOrderInfoParams, not from the response.
                            float money = Float.parseFloat(data.optString("money"));
                            float price = money / 100;
                            payParams.setPrice(price);                           // 金额，单位元（人民币）
                            gdtPayPrice = money;
                            payParams.setBuyNum(Integer.parseInt(data.optString("nums"))); // 购买个数
                            payParams.setRoleID(data.optString("roleID"));              // 收款方服务器端角色id
                            payParams.setRoleName(data.optString("roleName"));            // 角色名字
                            payParams.setRoleLevel(data.optString("roleLevel"));           // 角色等级
                            payParams.setServerID(data.optString("serverID"));      // 收款方服务器端区id
                            payParams.setServerName(data.optString("serverName"));        // 区名称
                            payParams.setRatio(10);                          // 提供给应用计算单价
                            paySdkChannelID = data.optInt("sdkChannelID",0);
                            paySubChannelID = data.optString("subChannelId");
                            payParams.setUsExtension(data.optString("usExtension"));
                            payParams.setPayLevel(data.optString("payLevel"));
                            String notifyUrl = new String(Base64.decode(data.optString("notifyUrl"), Base64.DEFAULT));
                            payParams.setPayNotifyUrl(notifyUrl);
                        } else {
                            if (!TextUtils.isEmpty(jsonObj.optString("msg"))){
                                onResult(-50,jsonObj.optString("msg"));
                                if ("令牌校验失败".equals(jsonObj.optString("msg"))){
                                    logout();
                                }
                            }else {
                                onResult(-50,"获取订单失败");
                            }
                            String msg = jsonObj.optString("msg", "获取订单失败");
                            LogUtil.e("获取订单失败. state = " + state + "; msg = " + msg);
                            return;
                        }
                    } catch (JSONException e) {
                        LogUtil.e("获取订单异常,result=====>" + response);
                        e.printStackTrace();
                        return;
                    }
                }
            }
            switchPay(payParams);

        }
    }

    /**
     * Creates an order without paying. It returns the new order ID on code 1 and an empty string
     * on every failure. Ratio 0 is rejected and any other ratio is forced to 10; unlike in pay,
     * the usExtension field becomes the extension.
     */
    public String getOrder(PayParams payParams) {

        String respay = "";
        if (!isInited) {
            reInit();
            return respay;
        }

        if (!isLogined) {
            onResult(-40, "用户未登录");
            return respay;
		}

        if(payParams.getRatio() == 0){
            onResult(-50, "ratio不能是0");
            return  respay;
        }


        if (payParams.getRatio() != 10) {
            payParams.setRatio(10);
        }


        String response = order(getOrderParams(payParams));
        if (response == null) {
            LogUtil.e("获取订单失败,result=====>" + response);
            onResult(-50, "获取订单失败,result:" + response);
        } else {
            try {
                JSONObject jsonObj = new JSONObject(response);

                JSONObject data = jsonObj.optJSONObject("data");
                int state = jsonObj.optInt("code", 0);

                if (state == 1) {
                    LogUtil.e("获取订单成功,result=====>" + response);
                    orderID_6k = data.optString("orderID");
                    String extension = data.optString("usExtension");
                    payParams.setOrderID(orderID_6k);
                    payParams.setExtension(extension);
                    return orderID_6k;
                } else {
                    String msg = jsonObj.optString("msg", "获取订单失败");
                    onResult(-50, "获取订单失败");
                    LogUtil.e("获取订单失败. state = " + state + "; msg = " + msg);
                }
            } catch (JSONException e) {
                LogUtil.e("获取订单异常,result=====>" + response);
                e.printStackTrace();
            }
        }
        return  respay;
    }

    private void switchPay(PayParams payParams){
        // getUserInfo first refreshes credentials and payment keys from the current token's
        // extension, so tokenData must hold a successful login. A Channel_6kwanUser login (isReg6k
        // "1") pays directly. Otherwise, extension_6K and usExtension add a userName and
        // payCooperation to the payment extension, and the final block chooses between Do6kwanPay
        // and doPay.
        getUserInfo(tokenData);

        if (isReg6k.equals("1")){
            doPay(payParams);
        } else {
            try {
                // For account/password logins, extension_6K is plain JSON already decoded by
                // getUserInfo. For other logins it is still Base64 as received in parseResult and
                // is decoded in the else branch.
                if (isAccountPwdLogin) {
                    if (!TextUtils.isEmpty(extension_6K)) {
                        JSONObject jsonObject = new JSONObject(extension_6K);
                        appid = jsonObject.optString("appid");
                        cpLoginKey = jsonObject.optString("cpLoginKey");
                        cpPayKey = jsonObject.optString("cpPayKey");

                        // userName is mergeAppId_subChannelId_sdkUserID cut to 30 characters. For
                        // example, "1001_0_" followed by a 30-digit ID gives 37 characters, of
                        // which only the first 30 are kept.
                        String userName= mergeAppId + "_" + subChannelId + "_" + tokenData.getSdkUserID();

                        if (userName.length()>30){
                            finalUserName = userName.substring(0,30);

                        }else{
                            finalUserName = userName;
                        }
                        jsonObject.put("userName",finalUserName);
                        jsonObject.put("payCooperation",paySdkChannelID);
                        payParams.setUserName(finalUserName);
                        payParams.setExtension(jsonObject.toString());
                    }
                } else {
                    String decodedExtension = new String(android.util.Base64.decode(extension_6K, android.util.Base64.DEFAULT));
                    if (!TextUtils.isEmpty(decodedExtension)) {
                        JSONObject jsonObject = new JSONObject(decodedExtension);
                        appid = jsonObject.optString("appid");
                        cpLoginKey = jsonObject.optString("cpLoginKey");
                        cpPayKey = jsonObject.optString("cpPayKey");
                        if (2==sdkChannelID && !"2".equals(mergeChannel)) {
                            String userName = tokenData.getSdkUsername();
                            if (TextUtils.isEmpty(userName)) {
                                jsonObject.put("userName", tokenData.getSdkUserID());
                            } else {
                                jsonObject.put("userName", tokenData.getSdkUsername());
                            }
                            jsonObject.put("payCooperation", paySdkChannelID);
                            payParams.setUserName(userName);
                            payParams.setExtension(jsonObject.toString());
                        }else{

                            String userName= mergeAppId + "_" + subChannelId + "_" + tokenData.getSdkUserID();

                            if (userName.length()>30){
                                finalUserName = userName.substring(0,30);

                            }else{
                                finalUserName = userName;
                            }
                            jsonObject.put("userName", finalUserName);
                            jsonObject.put("payCooperation",paySdkChannelID);
                            payParams.setUserName(finalUserName);
                            payParams.setExtension(jsonObject.toString());
                        }
                    }
                }

                String usExtension = payParams.getUsExtension();

                // For merge channel "15" with a different pay channel, usExtension is
                // Base64-encoded JSON whose keys replace appid, cpLoginKey and cpPayKey; in every
                // other case usExtension is plain JSON. Either way, the payment extension is
                // rebuilt with userName and payCooperation.
                if (!TextUtils.isEmpty(usExtension)) {
                    if (paySdkChannelID != 15 && "15".equals(mergeChannel)) {
                            String decodedUsExtension = new String(android.util.Base64.decode(usExtension, android.util.Base64.DEFAULT));
                            JSONObject jsonObject = new JSONObject(decodedUsExtension);
                            appid = jsonObject.optString("appid");
                            cpLoginKey = jsonObject.optString("cpLoginKey");
                            cpPayKey = jsonObject.optString("cpPayKey");
                            if (2 == sdkChannelID && !"2".equals(mergeChannel)) {
                                String userName = tokenData.getSdkUsername();
                                if (TextUtils.isEmpty(userName)) {
                                    jsonObject.put("userName", tokenData.getSdkUserID());
                                } else {
                                    jsonObject.put("userName", tokenData.getSdkUsername());
                                }
                                jsonObject.put("payCooperation", paySdkChannelID);
                                payParams.setUserName(userName);
                                payParams.setExtension(jsonObject.toString());
                            } else {
                                String userName = mergeAppId + "_" + subChannelId + "_" + tokenData.getSdkUserID();

                                if (userName.length() > 30) {
                                    finalUserName = userName.substring(0, 30);

                                } else {
                                    finalUserName = userName;
                                }
                                jsonObject.put("userName", finalUserName);
                                jsonObject.put("payCooperation", paySdkChannelID);
                                payParams.setUserName(finalUserName);
                                payParams.setExtension(jsonObject.toString());
                            }

                    } else {
                        JSONObject jsonObject = new JSONObject(usExtension);
                        String userName = tokenData.getSdkUsername();
                        if (TextUtils.isEmpty(userName)) {
                            jsonObject.put("userName", tokenData.getSdkUserID());
                        } else {
                            jsonObject.put("userName", tokenData.getSdkUsername());
                        }
                        jsonObject.put("payCooperation", paySdkChannelID);
                        payParams.setUserName(userName);
                        payParams.setExtension(jsonObject.toString());
                    }
                }


                // Routing: merge channel "15" with another pay channel always pays through
                // Do6kwanPay. Otherwise, isCheckAccountPwd "1" uses doPay when all three keys are
                // empty and Do6kwanPay when any key is set; every other case uses doPay.
                if (paySdkChannelID != 15 && "15".equals(mergeChannel)) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Do6kwanPay do6kwanPay = new Do6kwanPay(mContext, isReg6k, regTime, payParams, appid, cpLoginKey, cpPayKey);
                            do6kwanPay.is6kwanPay();
                        }
                    });
                } else {
                    if(TextUtils.equals(isCheckAccountPwd,"1")) {
                        if (TextUtils.isEmpty(appid) && TextUtils.isEmpty(cpLoginKey) && TextUtils.isEmpty(cpPayKey)) {
                            // With no keys set, usExtension is parsed as plain JSON, so an empty
                            // usExtension throws here and ends in the -50 report.
                            JSONObject jsonObject = new JSONObject(usExtension);
                            String userName = tokenData.getSdkUsername();
                            if (TextUtils.isEmpty(userName)) {
                                jsonObject.put("userName", tokenData.getSdkUserID());
                            } else {
                                jsonObject.put("userName", tokenData.getSdkUsername());
                            }
                            jsonObject.put("payCooperation", paySdkChannelID);
                            payParams.setUserName(userName);
                            payParams.setExtension(jsonObject.toString());
                            doPay(payParams);

                        } else {
                            // A key was set, so the extension sent to Do6kwanPay is a fresh object
                            // holding only userName and payCooperation.
                            JSONObject jsonObject = new JSONObject();
                            if (2 == sdkChannelID && !"2".equals(mergeChannel)) {
                                String userName = tokenData.getSdkUsername();
                                if (TextUtils.isEmpty(userName)) {
                                    jsonObject.put("userName", tokenData.getSdkUserID());
                                } else {
                                    jsonObject.put("userName", tokenData.getSdkUsername());
                                }
                                jsonObject.put("payCooperation", paySdkChannelID);
                                payParams.setUserName(userName);
                                payParams.setExtension(jsonObject.toString());
                            } else {
                                String userName = mergeAppId + "_" + subChannelId + "_" + tokenData.getSdkUserID();

                                if (userName.length() > 30) {
                                    finalUserName = userName.substring(0, 30);

                                } else {
                                    finalUserName = userName;
                                }
                                jsonObject.put("userName", finalUserName);
                                jsonObject.put("payCooperation", paySdkChannelID);
                                payParams.setUserName(finalUserName);
                                payParams.setExtension(jsonObject.toString());
                            }
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    Do6kwanPay do6kwanPay = new Do6kwanPay(mContext, isReg6k, regTime, payParams, appid, cpLoginKey, cpPayKey);
                                    do6kwanPay.is6kwanPay();
                                }
                            });
                        }
                    }else{
                        doPay(payParams);
                    }

                }

            } catch (JSONException e) {
                // Any JSON error in the branches above reports -50 with the parser's message, and
                // no payment starts.
                e.printStackTrace();
                onResult(-50, "支付参数异常:" + e.getMessage());
            }
        }
    }

    private void doPay(PayParams payParams) {

        // The loading dialog is created once and owned by mContext. The pay call is posted to the
        // main thread and goes to plgPay after a plugin login (isPlgLogin), or to Channel_6kwanPay
        // otherwise.
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setOwnerActivity(mContext);
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("isPlgLogin:" + isPlgLogin);
                if (isPlgLogin) {
                    plgPay.getInstance(mContext).pay(payParams);
                } else {
                    pPay6kw.pay(payParams);
                }
            }
        });
    }

    public String order(OrderParams orderParams) {
        String response = null;
        // Sets the numeric userID as uid and returns SDKVerify's reply, which is also stored in
        // orderID; returns null when not inited. The call runs on the caller's thread and its
        // return value is used directly.
        if (!isInited) {
            reInit();
            return response;
        }
        orderParams.setUid(Integer.parseInt(userID));
        response = SDKVerify.order(orderParams);
        orderID = response;
        return response;
    }

    public String orderInfo(OrderParams orderParams) {
        String response = null;
        // Same as order, but without setting uid; used to look up an existing merge order.
        if (!isInited) {
            reInit();
            return response;
        }
        response = SDKVerify.orderInfo(orderParams);
        orderID = response;
        return response;
    }

    public void realName() {
        if (!isInited) {
            reInit();
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    plgUser.getInstance(mContext).realNameRegister();
                }
            });
        }
    }

    public void share(final ShareParams params) {
        // Requires init and login; the toast and the plugin share run on the main thread.
        if (!isInited) {
            reInit();
        } else {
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
    }

    public Activity getContext(){
        return mContext;
    }

    public void wdExit() {
        // Passes exit straight to the plugin, with no init check.
        plgUser.getInstance(mContext).exit();
    }

    /**
     * 获取回调结果
     * @param callbackCode  回调码
     * @param msg           msg
     */
    public void onResult(int callbackCode, String msg) {
        // Every result is toasted, subject to SHOW_TOAST. Code -10 also marks the SDK
        // uninitialized and stores msg as errMsg. Codes used in this class: -10 init failure, -40
        // not logged in or bad ratio, -50 order or pay-parameter errors, -60 auth failure, -90
        // already logged in.
        showToast(msg);
        if (callbackCode == -10) {
            //sdk初始化失败代码
            isInited = false;
            errMsg = msg;
            LogUtil.e("init failed=====>" + errMsg);
        }
        for (IListener listener:listeners){
            listener.onResult(callbackCode, msg);
        }
    }

    public void submitExtraData(UserExtraData extraData) {
        // Requires login, because tokenData supplies the user ID and name. The data is kept in
        // userExtraData for the heartbeat task, sent to Channel_6kwanUser in the channel-2 case
        // and to the plugin, and dataType "5" also calls enterGame. The server call runs on the
        // caller's thread. On code 1, its roleCreateTime is set on extraData after the plugins
        // have already received it, and the second overload then reports any error.
        LogUtil.e("submitExtraData start");
        if (!isLogined) {
            onResult(-40, "用户未登录");
            return;
        }
        extraData.setUserID(tokenData.getUserID());
        extraData.setUserName(tokenData.getSdkUsername());

        userExtraData = extraData;
        if (2 == sdkChannelID && !"2".equals(mergeChannel)) {
            pUser6kw.submitExtraData(extraData);
        }
        plgUser.getInstance(mContext).submitExtraData(extraData);
        if (extraData.getDataType().equals("5")) {
            PluginOpenPlarFrom.getInstance().enterGame(mContext);
        }
        String response = SDKVerify.submitExtraData(extraData);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int result = jsonObject.getInt("code");
            if (result == 1) {
                JSONObject data = jsonObject.getJSONObject("data");
                String roleCreateTime = data.getString("roleCreateTime");
                extraData.setRoleCTime(roleCreateTime);
                LogUtil.d("extraData:" + extraData.getRoleCTime());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        submitExtraData(response, extraData);
    }

    public void submitEvent(String eventId, String uid, String servid, String jsonParams) {
        // The plugin receives the event on a later main-thread turn, while the server call runs at
        // once on the caller's thread, so the server request is sent first.
        LogUtil.e("submitExtraData start");
        if (!isLogined) {
            onResult(-40, "用户未登录");
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                plgUser.getInstance(mContext).submitEvent(eventId, uid, servid, jsonParams);
            }
        });
        SDKVerify.submitEvent(eventId, uid, servid, jsonParams);

    }

    public String onPayNotify(String orderID, int flag) {
        // Returns the server's reply for the order notification; flag is passed through unchanged.
        return SDKVerify.payNotify(orderID, flag);
    }

    public String onPayNotifyViVo(String orderID, String vivoOrderNumber, int flag){
        // The second string argument is not forwarded, so this behaves exactly like onPayNotify.
        return SDKVerify.payNotify(orderID, flag);
    }

    /**
     * 提交礼包码
     */
    public void postGiftCode(final String extData) {
        if (!isInited) {
            reInit();
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                plgUser.getInstance(mContext).postGiftCode(extData);
            }
        });
    }

    /**
     * 查询防沉迷信息
     */
    public void queryAntiAddiction() {
        if (!isInited) {
            reInit();
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                plgUser.getInstance(mContext).queryAntiAddiction();
            }
        });
    }

    public void onLoginResult(final String ysdkData) {
        // Saves the channel login data, which getOrderParams and getOrderInfoParams attach to
        // every order. It then authenticates that data on a new thread and hands the token to
        // onAuthResult on the main thread.
        this.ysdkData = ysdkData; // 保存下，下单使用，ysdk校验
        LogUtil.e("onLoginResule :  "+ysdkData);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SDKToken token = SDKVerify.auth(ysdkData);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onAuthResult(token);     // 验证
                    }
                });
            }
        }).start();
    }

    /***
     * @param ysdkData channel login data
     */
    public SDKToken onChannelLoginResult(String ysdkData) {
        // Synchronous variant: authentication and onAuthResult both run on the caller's thread, so
        // the listener is called there too, and the token is also returned to the caller.
        this.ysdkData = ysdkData;
        LogUtil.e("channel: "+ysdkData);
        final SDKToken token = SDKVerify.auth(ysdkData);
        onAuthResult(token);

        return token;
    }


    public void onLoginOther() {
        // Waits 500 ms on the main thread, then starts doLogin.
        mainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doLogin();
            }
        }, 500L);
    }

    public void onAuthResult(SDKToken token) {
        // token must not be null, as it is dereferenced at once, and it is stored as tokenData
        // even on failure. On success, the user fields are copied, the listener gets
        // onLoginResult, getUserInfo saves the credentials and the heartbeat starts. On failure,
        // an account/password login only shows a toast; other logins report -60 and, for merge
        // channel "2" or "20", log out Channel_6kwanUser.
        LogUtil.e("onAuthResult:"+token);
        tokenData = token;
        tokenData.setChannelId(mergeChannel);
        token.setChannelId(mergeChannel);
        if (token.isSuc()) {
            sdkUserID = token.getSdkUserID();
            userID = token.getUserID();
            loginToken = token.get6kToken();
            isReg = token.getIsReg();
            isNextDayLogin = token.getIsNextDayLogin();
            loginTime = token.getLoginTime();
            regTime = token.getRegTime();
            loginResult = token.toString();

            isLogined = true;
            for (IListener listener : listeners) {
                listener.onLoginResult(token);
            }

            getUserInfo(tokenData);

            showToast("登录成功!");

            // The heartbeat timer lives in static Constants fields and is created only if none
            // exists, so repeated logins do not stack timers; onLogout cancels and clears it. Each
            // run first sleeps 60 s on the timer thread. With a 60 s fixed-delay period, the next
            // run is already due when it wakes, so UpHeartTask runs about every 60 s, starting
            // about 60 s after login, with the latest userExtraData.
            if (Constants.timer == null && Constants.mTimerTask == null){
                Constants.timer = new Timer();
                Constants.mTimerTask = new TimerTask() {
                    @Override
                    public void run() {

                        //休息一分钟后再去提交心跳任务
                        try {
                            Thread.sleep(60000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        UpHeartTask upHeartTask = new UpHeartTask(userExtraData);
                        upHeartTask.execute();
                    }
                };
                // 定义的Task 马上开始执行，之后每过60秒执行一次
                Constants.timer.schedule(Constants.mTimerTask, 0 * 1000, 60 * 1000);
            }

            if (isReg == 1 && isNextDayLogin == 0) {
                //注册成功事件
                LogUtil.e("GDTREG=====>"+isReg);
            }

            if (isNextDayLogin == 1 && isReg == 0) {
                //次留成功事件
                LogUtil.e("GDTNextDay=====>"+isNextDayLogin);
            }
        } else {
            if ("1".equals(isCheckAccountPwd)){
                showToast("登录失败:" + token.getErrorMsg());
            }else {
                LogUtil.e("验证失败=====>" + token.getErrorMsg());
                onResult(-60, "msg:" + token.getErrorMsg());
                if(mergeChannel.equals("2")||mergeChannel.equals("20")){
                    pUser6kw.logout();
                }
            }
        }
    }

    private void getUserInfo(SDKToken token){
        // Only extensions containing "{" are parsed. user and pwd are always replaced from the
        // extension, with empty strings when absent. For account/password logins, the Base64 param
        // supplies extension_6K and the three payment keys; a missing key throws before the
        // credentials are saved, so nothing reaches preferences in that case. A non-empty user is
        // saved with pwd encrypted and merged into loginList.
        String data = token.getExtension();
        if(data.contains("{")) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                user = jsonObject.optString("user","");
                pwd = jsonObject.optString("pwd","");

                if (isAccountPwdLogin) {
                        signInSdkChannelID = jsonObject.optInt("sdkChannelID", 0);
                        signInSubChannelID = jsonObject.optString("subChannelId");
                        extension_6K = new String(Base64.decode((jsonObject.optString("param","")), Base64.DEFAULT));
                        JSONObject extensionJson = new JSONObject(extension_6K);
                        appid = extensionJson.getString("appid");
                        cpLoginKey = extensionJson.getString("cpLoginKey");
                        cpPayKey = extensionJson.getString("cpPayKey");
                }

                if (!TextUtils.isEmpty(user)) {
                    SDKTools.setSharePreferences(mContext, "user", user);
                    SDKTools.setSharePreferences(mContext,"pwd",SDKTools.encryptPwd(pwd));
                    SDKTools.update_loginList(mContext, loginList, user, pwd);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public void onLogout() {
        // Stops the heartbeat and clears all login state before telling the listener, so a
        // following login() starts fresh.
        if (Constants.timer != null) {
            Constants.timer.cancel();
            Constants.timer = null;
            Constants.mTimerTask = null;
        }
        isLogined = false;
        tokenData = null;
        isPlgLogin = false;
        isAccountPwdLogin = false;
        showToast("登出成功");
        for (IListener listener : listeners) {
            listener.onLogout();
        }
    }

    public void onInit() {
        // Queued lifecycle observers are notified before isInited becomes true. The listener then
        // gets onInit, and a pending update is shown again.
        LogUtil.e("onInit");

        // 触发init完成的监听器
        initServer.notifyObserver();

        isInited = true;
        for (IListener listener : listeners) {
            listener.onInit();
            LogUtil.e("init success!!!");
        }
        LogUtil.e("isShowUpdateDialog=====>"+isShowUpdateDialog);

        if (isShowUpdateDialog){
            //提示更新
            showUpdateDialog(isUpdate);

        }
    }

    public void onPayResult(String extension, int flag) {
        // Flag 1 shows one message and any other flag shows another. The listener receives
        // orderID_6k, not the extension argument.
        if (flag == 1){
            showToast("消费成功");
        }else {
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

    public void submitExtraData(String response, UserExtraData extraData) {
        // Unescapes the response the same way parseResult does. On any code other than 1 it toasts
        // the server's msg, or a generic failure text when msg is empty; the token-check failure
        // message also logs out. The extraData argument is not read here.
        String result = response.replaceAll("\\\\", "").replaceAll("\"\\{","\\{").replaceAll("\\}\"","\\}");

        try {
            JSONObject jsonObj = new JSONObject(result);
            int state = jsonObj.optInt("code", 0);
            if (state != 1) {
                if (!TextUtils.isEmpty(jsonObj.optString("msg"))){
                    showToast(jsonObj.optString("msg"));
                    if ("令牌校验失败".equals(jsonObj.optString("msg"))){
                        logout();
                    }
                }else {
                    showToast("提交角色信息失败！！");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void wdonPassKeyGameCard(final Activity activity) {
        // Ignores the activity argument and passes mContext to the plugin.
        if (mContext != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    plgUser.getInstance(mContext).onPassKeyGameCard(mContext);
                }
            });
        }
    }

    /**
     * @param requestCode the integer request code
     * @param permissions
     * @param grantResults the result per permission
     */

    public void wdonRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // 权限授权结果交给EasyPermissionHelper处理
        EasyPermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, mContext);
        // The permission result goes to EasyPermissionHelper at once. The plugin's copy is queued
        // until init completes, or notified now when the SDK is already inited.
        initServer.addObserver(new Observer() {
            @Override
            public void onFinsh() {
                LogUtil.e("wdonRequestPermissionsResult!!!");
                plgUser.getInstance(mContext).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
        if (isInited){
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
        if (isInited){
            initServer.notifyObserver();
        }
    }

    public void wdonConfigurationChanged(final Configuration newConfig) {
        initServer.addObserver(new Observer() {
            @Override
            public void onFinsh() {
                LogUtil.e("wdonConfigurationChanged!!!");
                plgUser.getInstance(mContext).onConfigurationChanged(newConfig);
            }
        });
        if (isInited){
            initServer.notifyObserver();
        }
    }

    //以下为Activity生命周期接口

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (mContext != null) {
            initServer.addObserver(new Observer() {
                @Override
                public void onFinsh() {
                    LogUtil.e("onActivityResult!!!");
                    plgUser.getInstance(mContext).onActivityResult(requestCode, resultCode, data);
                }
            });
            if (isInited){
                initServer.notifyObserver();
            }
        }
    }

    public void onCreate(final Activity activity) {
        LogUtil.e("onCreate=====>"+activity);
        // Creates a throwaway WebView to read the default user agent, so this must run on the main
        // thread. The plugin's onCreate is deferred through initServer like the other lifecycle
        // calls.
        userAgent = new WebView(activity).getSettings().getUserAgentString();
        Log.d("MergeSDK","userAgent:"+userAgent);
        initServer.addObserver(new Observer() {
            @Override
            public void onFinsh() {
                LogUtil.e("onCreate!!!");
                plgUser.getInstance(activity).onCreate(activity);
            }
        });
        if (isInited){
            initServer.notifyObserver();
        }
    }

    // activity里override的onStart()
    public void onStart(final Activity activity) {
        initServer.addObserver(new Observer() {
            @Override
            public void onFinsh() {
                LogUtil.e("onStart!!!");
                plgUser.getInstance(activity).onStart(activity);
            }
        });
        if (isInited){
            initServer.notifyObserver();
        }
    }

    // activity里override的onPause()
    public void onPause(final Activity activity) {
        // Channel_6kwanUser is paused directly and the plugin's pause is queued as well, whereas
        // onResume and onDestroy pick only one of the two.
        if (2 == sdkChannelID && !"2".equals(mergeChannel)) {
            pUser6kw.onPause(activity);
        }
        initServer.addObserver(new Observer() {
            @Override
            public void onFinsh() {
                LogUtil.e("onPause!!!");
                plgUser.getInstance(activity).onPause(activity);
            }
        });
        if (isInited){
            initServer.notifyObserver();
        }
    }

    public void onResume(final Activity activity) {
        LogUtil.e("onResume=====>"+activity);
        if (activity!=null){
            // A resume before init, with a registered context, retries initSDK with no permission
            // arguments; in that case no plugin onResume is queued for this resume.
            if(!isInited && getContext()!=null){
                LogUtil.e("init sdk from onResume");
                initSDK();
            }
            else if (2 == sdkChannelID && !"2".equals(mergeChannel)) {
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
                if (isInited){
                    initServer.notifyObserver();
                }
            }
        }
    }

    public void onNewIntent(final Intent newIntent) {
        if (mContext != null) {
            initServer.addObserver(new Observer() {
                @Override
                public void onFinsh() {
                    LogUtil.e("onNewIntent!!!");
                    plgUser.getInstance(mContext).onNewIntent(newIntent);
                }
            });
            if (isInited){
                initServer.notifyObserver();
            }
        }
    }

    public void onStop(final Activity activity) {
        initServer.addObserver(new Observer() {
            @Override
            public void onFinsh() {
                LogUtil.e("onStop!!!");
                plgUser.getInstance(activity).onStop(activity);
            }
        });
        if (isInited){
            initServer.notifyObserver();
        }
    }

    public void onDestroy(final Activity activity) {
        // Either Channel_6kwanUser or the queued plugin call receives onDestroy, never both.
        if (2 == sdkChannelID && !"2".equals(mergeChannel)) {
            pUser6kw.onDestroy(activity);
        } else {
            initServer.addObserver(new Observer() {
                @Override
                public void onFinsh() {
                    LogUtil.e("onDestroy!!!");
                    plgUser.getInstance(activity).onDestroy(activity);
                }
            });
            if (isInited){
                initServer.notifyObserver();
            }
        }
    }

    public void onRestart(final Activity activity) {
        initServer.addObserver(new Observer() {
            @Override
            public void onFinsh() {
                LogUtil.e("onRestart!!!");
                plgUser.getInstance(activity).onRestart(activity);
            }
        });
        if (isInited){
            initServer.notifyObserver();
        }
    }

    public boolean isFx(){
        // Reads IS_FX from the app metadata, false when absent; loadInit uses it to decide whether
        // to show the description dialog.
        return metaData.getBoolean("IS_FX", false);
    }

    /**
     * 显示固定Toast
     * @param msg
     */
    public void showToast(final String msg) {
        // The message is always logged. The toast itself needs mContext and a SHOW_TOAST value
        // that is not false, and it is posted to the main thread so that worker threads can call
        // this.
        LogUtil.e(""+msg);
        if (mContext != null) {
            //默认是显示toast
            boolean isShowToast = metaData.getBoolean("SHOW_TOAST", true);
            if (isShowToast) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
                        toast.setText(msg);
                        toast.show();
                    }
                });
            }
        }
    }

    private OrderParams getOrderParams(PayParams payParams){
        // Prices go to the server in cents: price 6.0 and buyNum 2 give money 600 and total 1200.
        // uid comes from userID through Integer.parseInt, and the channel login data saved by
        // onLoginResult is attached.
        OrderParams orderParams = new OrderParams();
        orderParams.setIsClientPay("1");
        orderParams.setUid(Integer.parseInt(userID));
        orderParams.setNums(payParams.getBuyNum());
        orderParams.setMoney(payParams.getPrice()*100);
        orderParams.setTotal(payParams.getPrice() * payParams.getBuyNum() * 100);
        orderParams.setGameOrder(payParams.getOrderID());
        orderParams.setProductID(payParams.getProductID());
        orderParams.setProductName(payParams.getProductName());
        orderParams.setRoleID(payParams.getRoleID());
        orderParams.setRoleName(payParams.getRoleName());
        orderParams.setRoleLevel(payParams.getRoleLevel());
        orderParams.setServerID(payParams.getServerID());
        orderParams.setServerName(payParams.getServerName());
        orderParams.setNotifyUrl(payParams.getPayNotifyUrl());
        orderParams.setExtension(payParams.getExtension());
        orderParams.setYsdkLoginData(ysdkData);
        orderParams.setPayLevel(payParams.getPayLevel());
        return orderParams;
    }

    private OrderParams getOrderInfoParams(PayParams payParams){
        // Besides building the lookup request, this sets orderID_6k to the merge order ID, so that
        // pay and onPayResult report it.
        OrderParams orderParams = new OrderParams();
        orderParams.setMergeOrder(payParams.getMergeOrderID());
        //sdk支付，需要传递sdk订单号
        orderID_6k = payParams.getMergeOrderID();
        orderParams.setYsdkLoginData(ysdkData);
        return orderParams;
    }

    /**
     * The 500 ms pause runs on the background thread before account/password authentication; the
     * token then reaches onAuthResult on the main thread.
     */
    public class Auth6kwTask extends AsyncTask<String, Void, SDKToken> {

        @Override
        protected SDKToken doInBackground(String... params) {
            String data = params[0];
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return SDKVerify.auth6kw(data);
        }

        @Override
        protected void onPostExecute(SDKToken result) {
            LogUtil.e("应急包登录");
            onAuthResult(result);
        }
    }

    /**
     * Authenticates channel login data off the main thread. onPostExecute already runs on the main
     * thread but still posts onAuthResult through runOnMainThread, which defers it by one more
     * loop turn.
     */
    class AuthTask extends AsyncTask<String, Void, SDKToken> {

        @Override
        protected SDKToken doInBackground(String... params) {
            String ysdkData = params[0];
            final SDKToken token = SDKVerify.auth(ysdkData);
            LogUtil.e("AuthTask Token:"+token);
            return token;
        }

        @Override
        protected void onPostExecute(final SDKToken result) {
            LogUtil.e("AuthTask Token1:"+result);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    onAuthResult(result);
                }
            });
        }
    }

    /**
     * 显示退出等提示框
     * @param msg
     */
    public void showExitDialog(String msg, String exitText, String retryText, final boolean isExit) {
        // A new dialog is built on every call, and any earlier one is dismissed, so the latest
        // message and isExit apply. Retry dismisses the dialog and, when isExit is true, runs
        // initSDK again; with false it only closes. The dialog cannot be cancelled by the back key
        // or by touches outside it.
        if (exitDialog == null) {
            ExitDialog.Builder builder = new ExitDialog.Builder(mContext)
                    .setMessage(msg)
                    .setExit(exitText)
                    .setRetry(retryText)
                    .setCancelable(false)
                    .setCancelOutside(false)
                    .setRetryListener(new ExitDialog.RetryClickListener() {
                        @Override
                        public void onRetryClick() {
                            if(isExit){
                                dismissExitDialog();
                                initSDK();
                            }else{
                                dismissExitDialog();
                            }
                        }
                    });
            exitDialog = builder.create();
        } else{
            exitDialog.dismiss();
            ExitDialog.Builder builder = new ExitDialog.Builder(mContext)
                    .setMessage(msg)
                    .setExit(exitText)
                    .setRetry(retryText)
                    .setCancelable(false)
                    .setCancelOutside(false)
                    .setRetryListener(new ExitDialog.RetryClickListener() {
                        @Override
                        public void onRetryClick() {
                            if(isExit){
                                dismissExitDialog();
                                initSDK();
                            }else{
                                dismissExitDialog();
                            }
                        }
                    });
            exitDialog = builder.create();
        }
        exitDialog.show();

    }

    public void dismissExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    public String getThridChannelKey(String channel){
        // Returns the shared-preference value stored under the channel name as key.
        return SDKTools.getStringKeyForValue(mContext,channel);
    }
    //展示广告
    private boolean canShowAd = true;

    public void onShowReWardVideo(final Activity activity, String type, final CommonVideoAdCallback adCallback) {

        // Does nothing when ads were never initialized or during the cool-down after an ad event.
        // The ad type is sent to the server; in its data object, the last key becomes requestId
        // and that entry's source becomes the ad source. An empty source, including after a JSON
        // error, only shows a toast. Otherwise every ad event is passed to adCallback and restarts
        // the cool-down, and uploadMethodName reports ad state with requestId and
        // cooperationAdKey.
        if (p6kwAD != null && canShowAd) {
            SDKVerify.activateAdParams(type,"1", new RequestCallback<String>() {
                private String sourceId = "";
                private String requestId;
                @Override
                public void onRequestFinished(String flag, String result) {
                    LogUtil.e("onShowReWardVideo result: " + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject data = jsonObject.getJSONObject("data");
                        Iterator<String> iterator = data.keys();

                        while (iterator.hasNext()) {
                            requestId = iterator.next();
                            LogUtil.e("init ad requestId " + requestId);
                            JSONObject requestAdInfo = data.getJSONObject(requestId);

                            String channel = requestAdInfo.optString("channel");
                            sourceId = requestAdInfo.optString("source");

                            LogUtil.e("init ad channel " + channel);
                            LogUtil.e("init ad sourceId " + sourceId);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (sourceId == null || sourceId.length() == 0) {
                        Toast.makeText(activity, "暂无广告，请稍后再试", Toast.LENGTH_LONG).show();
                    } else {
                        p6kwAD.onShowReWardVideo(activity, sourceId, new CommonVideoAdCallback() {
                            @Override
                            public void onAdFailedToLoad(int errorCode, String errorMessage) {
                                adCallback.onAdFailedToLoad(errorCode, errorMessage);
                                startTimeClock();
                            }

                            @Override
                            public void onAdOpened() {
                                adCallback.onAdOpened();
                                startTimeClock();
                            }

                            @Override
                            public void onAdClicked() {
                                adCallback.onAdClicked();
                                startTimeClock();
                            }

                            @Override
                            public void onAdClosed() {
                                adCallback.onAdClosed();
                                startTimeClock();
                            }

                            @Override
                            public void onAdRewarded() {
                                adCallback.onAdRewarded();
                                startTimeClock();
                            }

                            @Override
                            public void onError(int code, String msg) {
                                adCallback.onError(code, msg);
                                startTimeClock();
                            }

                            @Override
                            public void uploadMethodName(String type, String errorMsg, String addition) {
                                SDKVerify.submitADState(requestId, type, cooperationAdKey, errorMsg, addition);
                            }
                        });
                    }
                }
            });
        }
    }

    //cp需要的广告回调
    public void onShowReWardVideo(final Activity activity, String type, final CpConcernedADListener adCallback) {

        // Same request flow as the other overload, but the game only sees errors and the reward.
        // onAdRewarded only sets a flag, and the reward is delivered when the ad closes after
        // being rewarded; open and click events only restart the cool-down.
        if (p6kwAD != null && canShowAd) {
            SDKVerify.activateAdParams(type,"1", new RequestCallback<String>() {
                private String sourceId = "";
                private String requestId;
                private Boolean rewardedComplete = false;

                @Override
                public void onRequestFinished(String flag, String result) {
                    LogUtil.e("onShowReWardVideo result: " + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject data = jsonObject.getJSONObject("data");
                        Iterator<String> iterator = data.keys();

                        while (iterator.hasNext()) {
                            requestId = iterator.next();
                            LogUtil.e("init ad requestId " + requestId);
                            JSONObject requestAdInfo = data.getJSONObject(requestId);

                            String channel = requestAdInfo.optString("channel");
                            sourceId = requestAdInfo.optString("source");

                            LogUtil.e("init ad channel " + channel);
                            LogUtil.e("init ad sourceId " + sourceId);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (sourceId == null || sourceId.length() == 0) {
                        Toast.makeText(activity, "暂无广告，请稍后再试", Toast.LENGTH_LONG).show();
                    } else {
                        p6kwAD.onShowReWardVideo(activity, sourceId, new CommonVideoAdCallback() {
                            @Override
                            public void onAdFailedToLoad(int errorCode, String errorMessage) {
                                adCallback.onError(errorCode,errorMessage);
                                startTimeClock();
                            }

                            @Override
                            public void onAdOpened() {
                                startTimeClock();
                            }

                            @Override
                            public void onAdClicked() {
                                startTimeClock();
                            }

                            @Override
                            public void onAdClosed() {
                                if (rewardedComplete){
                                    adCallback.onAdRewarded();
                                }
                                startTimeClock();
                            }

                            @Override
                            public void onAdRewarded() {
                                rewardedComplete = true;
                                startTimeClock();
                            }

                            @Override
                            public void onError(int code, String msg) {
                                adCallback.onError(code, msg);
                                startTimeClock();
                            }

                            @Override
                            public void uploadMethodName(String type, String errorMsg, String addition) {
                                SDKVerify.submitADState(requestId, type, cooperationAdKey, errorMsg, addition);
                            }
                        });
                    }
                }
            });
        }
    }
    private long getLimitTime() {
        return 1;
    }

    private void startTimeClock() {
        // Starts a 10 s countdown with 1 s ticks. CountDownTimer ticks right at start, so
        // canShowAd turns false at once and true when the countdown finishes. Each ad event starts
        // its own timer, so an earlier timer can set true while a later one's next tick sets it
        // false again, until the last one ends.
        CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onFinish() {
                canShowAd = true;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                canShowAd = false;
                LogUtil.e("can not show ad again after " + millisUntilFinished);
            }
        };

        countDownTimer.start();
    }
}
