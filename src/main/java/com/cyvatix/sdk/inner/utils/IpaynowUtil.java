/*
 * Drives an iPaynow plugin payment through a lazily created singleton and confirms the outcome
 * with the server. The receiver ignores the plugin's response, so even failure or cancel is
 * resolved by asking PayService about the current order. Server code 1 reports success and
 * anything else reports -3. init must run before pay or onDestroy.
 */
package com.cyvatix.sdk.inner.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvatix.sdk.inner.base.BaseInfo;
import com.cyvatix.sdk.inner.net.HttpResultData;
import com.cyvatix.sdk.inner.platform.ControlCenter;
import com.cyvatix.sdk.inner.service.PayService;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;

public class IpaynowUtil {

    private static volatile IpaynowUtil ipaynow = null;
    private IpaynowPlugin mIpaynowplugin;
    private IpaynowLoading mLoadingDialog;

    private IpaynowUtil() {
    }

    public static IpaynowUtil getInstance() {
        if (ipaynow == null) {
            // Double-checked locking; the volatile field lets other threads see the finished
            // instance.
            synchronized (IpaynowUtil.class) {
                if (ipaynow == null) {
                    ipaynow = new IpaynowUtil();
                }
            }
        }
        return ipaynow;
    }

    public void init(Activity activity) {
        mIpaynowplugin = IpaynowPlugin.getInstance().init(activity);
        //屏蔽掉环境监测
        mIpaynowplugin.unCkeckEnvironment();
    }

    public void pay(String data) {
        // The mini-program environment is fixed at 0 for every payment.
        int miniProgramEnv = 0;
        mIpaynowplugin.
                setMiniProgramEnv(miniProgramEnv).
                setCallResultReceiver(receivePayResult).
                pay(data);
    }

    /**
     * respCode is never read here; every plugin callback leads to the same server check.
     */
    ReceivePayResult receivePayResult = new ReceivePayResult() {
        @Override
        public void onIpaynowTransResult(ResponseParams params) {
            checkPayResult();
        }
    };

    public void onDestroy() {
        mIpaynowplugin.onActivityDestroy();
    }


    /**
     * 调用后台接口查询是否支付成功。
     */
    private void checkPayResult() {
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        PayService payService = new PayService();
        HttpResultData res = payService.checkPayResult(baseInfo.payParams.getOrderId());
        // A null reply is reported as -3 and leaves WxPayFlag unchanged.
        if(res == null){
            ControlCenter.getInstance().onResult(-3, "支付结果返回为空");
        }else {
            // Cleared on the shared BaseInfo before the code is read, so success, failure and
            // parse errors all reset it.
            ControlCenter.getInstance().getBaseInfo().WxPayFlag = false;
            try{
                // A missing "code" reads as 0 and falls to the failure branch.
                int what = res.state.optInt("code");
                String msg = res.state.optString("msg");
                if(what == 1){
                    ControlCenter.getInstance().onPayResult(baseInfo.payParams.getOrderId());
                }else {
                    msg = TextUtils.isEmpty(msg) ? "支付取消" : msg;
                    ControlCenter.getInstance().onResult(-3,msg);
                }
            }catch (Throwable e){
                e.printStackTrace();
                ControlCenter.getInstance().onResult(-3,"查询支付结果出错");
            }
        }
    }
}
