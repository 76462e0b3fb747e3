/*
 * Wraps the iPaynow payment plugin in a lazily created singleton. It starts a payment from an
 * order string and reports the outcome to the SDK's ControlCenter. init must run with an Activity
 * before pay or onDestroy, because both use the plugin reference it stores. pay closes the SDK's
 * own pay dialog, then gives the data to the plugin along with this class's result receiver. A
 * plugin success code is only passed on after the server confirms the order through PayService.
 */
package com.cyvatix.sdk.inner.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvatix.sdk.inner.base.BaseInfo;
import com.cyvatix.sdk.inner.log.LogUtil;
import com.cyvatix.sdk.inner.net.HttpResultData;
import com.cyvatix.sdk.inner.platform.ControlCenter;
import com.cyvatix.sdk.inner.platform.ControlUI;
import com.cyvatix.sdk.inner.service.PayService;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;

public class IpaynowAliUtil {
    /**
     * volatile so that a thread passing the unlocked null test in getInstance sees a fully
     * constructed instance.
     */
    private static volatile IpaynowAliUtil ipaynow = null;
    private IpaynowPlugin mIpaynowplugin;
    private IpaynowLoading mLoadingDialog;

    private IpaynowAliUtil() {
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two racing callers from each creating one.
     */
    public static IpaynowAliUtil getInstance() {
        if (ipaynow == null) {
            synchronized (IpaynowUtil.class) {
                if (ipaynow == null) {
                    ipaynow = new IpaynowAliUtil();
                }
            }
        }
        return ipaynow;
    }

    /**
     * Calling again replaces both the plugin reference and the loading view used by later
     * payments.
     */
    public void init(Activity activity) {
        mIpaynowplugin = IpaynowPlugin.getInstance().init(activity);
        //屏蔽掉环境监测
        mIpaynowplugin.unCkeckEnvironment();
        mLoadingDialog = mIpaynowplugin.getDefaultLoading();
    }

    /**
     * Given to the plugin on every pay call; maps the plugin's respCode to ControlCenter results.
     */
    ReceivePayResult receivePayResult = new ReceivePayResult() {
        @Override
        public void onIpaynowTransResult(ResponseParams params) {
            String respCode = params.respCode;
            String errorCode = params.errorCode;
            String errorMsg = params.respMsg;

            StringBuilder temp = new StringBuilder();
            temp.append("respCode").append("=").append(respCode).append("\n").append("respMsg").append("=")
                    .append(errorMsg);
            LogUtil.e("result:" + temp.toString());
            // "01" (failure), "02" (cancel) and "03" (unknown) each report result -3. Any other
            // code is only appended to the local builder, so ControlCenter gets no result for it.
            switch (respCode) {
                case "00": {//交易成功，向后台确认
                    checkPayResult();
                    break;
                }
                case "01": {//交易失败
                    ControlCenter.getInstance().onResult(-3,
                            "交易失败：" + errorMsg);
                    break;
                }
                case "02": {
                    ControlCenter.getInstance().onResult(-3,
                            "交易取消");
                    break;
                }
                case "03": {
                    ControlCenter.getInstance().onResult(-3,
                            "交易未知:" + errorMsg);
                    break;
                }
                default:
                    temp.append("respCode").append("=").append(respCode).append("\n").append("respMsg")
                            .append("=").append(errorMsg);
            }
        }
    };

    public void pay(String data) {
        // The SDK dialog is closed before the plugin takes over the screen.
        ControlUI.getInstance().dismissPayDialog();
        toPay(data);
    }

    private void toPay(String data) {
        LogUtil.e("pay data：" + data);
        // Uses the loading view captured in init, so init must have run first.
        mIpaynowplugin
                .setCustomLoading(mLoadingDialog)
                .setCallResultReceiver(receivePayResult)
                .pay(data);
    }

    public void onDestroy() {
        mIpaynowplugin.onActivityDestroy();
    }

    /**
     * 调用后台接口查询是否支付成功。
     */
    private void checkPayResult() {
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        // The order id comes from the shared BaseInfo pay parameters, and the check returns its
        // reply directly on the calling thread.
        HttpResultData res = new PayService().checkPayResult(baseInfo.payParams.getOrderId());
        if (res == null) {
            ControlCenter.getInstance().onResult(-3, "支付结果返回为空");
            return;
        }
        try {
            // optInt yields 0 when "code" is absent, so a reply without a code takes the failure
            // path. An empty msg is replaced with the default cancel text.
            int what = res.state.optInt("code");
            String msg = res.state.optString("msg");
            if (what == 1) {
                ControlCenter.getInstance().onPayResult(baseInfo.payParams.getOrderId());
            } else {
                msg = TextUtils.isEmpty(msg) ? "支付取消" : msg;
                ControlCenter.getInstance().onResult(-3, msg);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ControlCenter.getInstance().onResult(-3, "查询支付结果出错");
        }
    }

}
