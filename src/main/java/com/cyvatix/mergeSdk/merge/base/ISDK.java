/*
 * Abstract base for a channel adapter. A subclass implements login, logout, exit, pay,
 * submitExtendData, onPayResult and initChannelSDK, and may override the empty lifecycle hooks.
 * Calling init(Activity) stores the activity, then synchronously reads channel info through the
 * absImpl captured at construction. It cleans and parses that info as JSON, Base64-decodes
 * data.extension and passes the resulting JSONObject to initChannelSDK. If the response code isn't
 * 1 or any JSON step fails, initChannelSDK receives null instead.
 */
package com.cyvatix.mergeSdk.merge.base;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ISDK {
    protected Activity mActivity;
    //经SDK解析渠道信息回调
    protected ParseChannelInfoCallBack callBack;
    protected absImpl sdkImpl;

    public abstract void login();

    public abstract void logout();

    public abstract void exit();

    public abstract void pay(final PayParams params);

    //经SDK解析渠道信息-->初始化渠道SDK
    public abstract void initChannelSDK(JSONObject jsonObject);

    //向第三方提交角色的扩展数据（游戏数据，分平台）
    public abstract void submitExtendData(UserExtraData extraData);

    public abstract void onPayResult();

    public ISDK() {
        // Captured once per adapter. All channel-info reads and result reports in parseChannelInfo
        // go through this absImpl.
        sdkImpl = absImpl.getInstance();
    }

    public void init(Activity activity) {
        this.mActivity = activity;
        // Passes an inline callback, so the callBack field set by setCallBack plays no part in
        // init.
        parseChannelInfo(sdkImpl, new ParseChannelInfoCallBack() {
            @Override
            public void onFinish(JSONObject jsonObject) {
                initChannelSDK(jsonObject);
            }
        });
    }

    /**
     * The lifecycle hooks below are empty defaults. A subclass overrides only the ones its channel
     * needs.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent newIntent) {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void onDestroy() {
    }


    /**
     * Final so subclasses can't change how the field is stored. parseChannelInfo uses its callback
     * argument, not this field.
     */
    public final void setCallBack(ParseChannelInfoCallBack callback) {
        this.callBack = callback;
    }

    private void parseChannelInfo(absImpl sdk, ParseChannelInfoCallBack callback) {

        JSONObject jsonObj;
        // Removes every backslash, then turns "{ into { and }" into }. This unwraps nested objects
        // that arrive as escaped strings. Example: {"d":"{\"a\":1}"} becomes {"d":"{"a":1}"} and
        // then {"d":{"a":1}}.
        String channelInfo = sdk.getChannelInfo().replaceAll("\\\\", "").replaceAll("\"\\{", "\\{").replaceAll("\\}\"", "\\}");
        LogUtil.d("channel --> channel info = " + channelInfo);

        try {
            jsonObj = new JSONObject(channelInfo);
            // Only code 1 counts as success. Any other code is reported as -10 with the server
            // msg, and initChannelSDK is then called with null.
            if (jsonObj.getInt("code") != 1) {
                sdk.onResult(-10, "初始化时获取渠道信息失败,MSG:" + jsonObj.getString("msg"));
                callback.onFinish(null);
                return;
            }

            String ext = jsonObj.getJSONObject("data").getString("extension");
            // The bytes are decoded with the platform default charset and must themselves form a
            // JSON object.
            String extension = new String(Base64.decode(ext.getBytes(), Base64.DEFAULT));
            LogUtil.d("channel --> extension : " + extension);

            JSONObject params = new JSONObject(extension);

            if (callback == null) {
                LogUtil.e("channel --> callBack is null");
            } else {
                callback.onFinish(params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing code, data or extension key, or malformed JSON, ends up here, so
            // initChannelSDK must accept null.
            callback.onFinish(null);
        }
    }

    //进行回调的接口
    public interface ParseChannelInfoCallBack {

        //extension的json实例化对象
        void onFinish(JSONObject jsonObject);
    }
}
