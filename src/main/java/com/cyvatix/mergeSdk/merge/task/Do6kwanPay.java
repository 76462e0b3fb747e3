/*
 * Carries out one payment through the pay SDK and reports its outcome to absSDK. The constructor
 * only stores the order data and keys. is6kwanPay turns the PayParams into strings, initialises
 * the SDK with appid and the login key, registers a listener, then starts the payment with wdPay.
 * The listener remaps error codes before passing them on. On a pay result it either reports an
 * empty result at once, or, for merge channel "15", waits 3 seconds, asks the server about the
 * order, and reports the cleaned JSON reply.
 */
package com.cyvatix.mergeSdk.merge.task;

import android.content.Context;
import android.os.Handler;

import com.cyvatix.mergeSdk.merge.base.absSDK;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.verify.SDKVerify;
import com.cyvatix.sdk.pay.CyvaTixPayListener;
import com.cyvatix.sdk.pay.CyvaTixPaySDK;
import com.cyvatix.sdk.pay.inner.base.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one payment through CyvaTixPaySDK and relays its callbacks to absSDK.
 */
public class Do6kwanPay {

    private Context mContext;
    private String isReg6k;
    private int regTime;
    private PayParams payParams;
    /**
     * cpPayKey is stored but not used by is6kwanPay; wdInital receives only appid and cpLoginKey.
     */
    private String appid, cpLoginKey, cpPayKey;

    public Do6kwanPay(Context mContext, String isReg6k, int regTime, PayParams payParams, String appid, String
            cpLoginKey, String cpPayKey) {
        this.mContext = mContext;
        this.payParams = payParams;
        this.appid = appid;
        this.cpLoginKey = cpLoginKey;
        this.cpPayKey = cpPayKey;
        this.regTime = regTime;
        this.isReg6k = isReg6k;
    }

    public void is6kwanPay() {

        LogUtil.e("6kPayParams=====>" + payParams);
        // The amount is the product of buy count and unit price, turned to a string by
        // concatenation. For example, int values 2 and 6 give "12".
        String amount = payParams.getBuyNum() * payParams.getPrice() + "";
        String serverName = payParams.getServerName();
        // Appending "" turns a null field into the text "null" instead of failing, and numbers
        // into their decimal text. serverId, userId and roleLevel are all built this way.
        String serverId = payParams.getServerID() + "";
        String userId = payParams.getUserName() + "";
        LogUtil.e("userName=====>" + userId);
        String roleName = payParams.getRoleName();
        String roleId = payParams.getRoleID();
        String roleLevel = payParams.getRoleLevel() + "";
        String productName = payParams.getProductName();
        String productid = payParams.getProductID();
        String cporderid = payParams.getOrderID();
        String extendstr = payParams.getExtension();

        CyvaTixPaySDK paySDK = CyvaTixPaySDK.getInstance();
        paySDK.wdInital(mContext, appid, cpLoginKey);
        // The listener is registered before wdPay is called, so it is already in place when the
        // payment starts.
        paySDK.wdSetListener(new CyvaTixPayListener() {

            @Override
            public void onResult(int errorCode, String desc) {
                // Map the pay SDK's error codes to the merge SDK's codes; others pass through unchanged
                switch (errorCode) {

                    // For example, an SDK code of -2 reaches absSDK as -30; 0 or any positive code
                    // is forwarded as is.
                    case -4:
                        absSDK.getInstance().onResult(-70, desc);
                        break;

                    case -3:
                        absSDK.getInstance().onResult(-50, desc);
                        break;

                    case -2:
                        absSDK.getInstance().onResult(-30, desc);
                        break;

                    case -1:
                        absSDK.getInstance().onResult(-10, desc);
                        break;

                    default:
                        absSDK.getInstance().onResult(errorCode, desc);
                        break;

                }

            }

            @Override
            public void onLoginResult(LoginResult loginResult) {

            }

            @Override
            public void onEnterGameResult() {

            }

            // Identity verification requests are only logged, not forwarded to absSDK.
            @Override
            public void onIDVerification() {
                LogUtil.e("onIDVerification......");
            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onInit() {

            }

            @Override
            public void onPayResult(String desc) {
                // The desc from the SDK is not used in either branch. Only channel "15" queries
                // the server. Every other channel reports an empty result with 0 at once.
                if ("15".equals(absSDK.getInstance().getMergeChannel())) {
                    // new Handler() binds to the Looper of the thread delivering this callback, so
                    // that thread must have one. The query then runs on that thread 3000 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The order to query is read from absSDK when the delay ends, not when
                            // the callback arrives.
                            String orderIDs = absSDK.getInstance().getOrderID_6k();

                            String extension = SDKVerify.payNotify(orderIDs, 0);
                            // No answer (null) is read as an answer that does not parse.
                            if (extension == null) extension = "";
                            // The three replacements unwrap a JSON object that arrived as a quoted
                            // string. {"code":1,"data":"{\"a\":2}"} loses its backslashes, then "{
                            // becomes {, then }" becomes }, giving {"code":1,"data":{"a":2}}. The
                            // first step removes every backslash, including escapes inside
                            // ordinary string values.
                            extension = extension.replaceAll("\\\\", "");
                            extension = extension.replaceAll("\"\\{", "\\{");
                            extension = extension.replaceAll("\\}\"", "\\}");
                            try {
                                JSONObject jObj = new JSONObject(extension);
                                // A missing or non-numeric code counts as 0, so it takes the
                                // empty-result branch.
                                int res = jObj.optInt("code", 0);
                                // Only code 1 forwards the cleaned response. Both branches pass 0
                                // as the second argument. If parsing fails, the empty result is
                                // reported as well.
                                if (res == 1) {
                                    absSDK.getInstance().onPayResult(extension, 0);
                                } else {
                                    absSDK.getInstance().onPayResult("", 0);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                absSDK.getInstance().onPayResult("", 0);
                            }
                        }
                    }, 3000);
                } else {
                    absSDK.getInstance().onPayResult("", 0);
                }
            }
        });
        paySDK.wdPay(isReg6k, regTime, amount, userId, serverName, serverId, roleName,
                roleId, roleLevel, productName, productid, cporderid, extendstr);

    }


}
