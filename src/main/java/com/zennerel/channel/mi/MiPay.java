/*
 * Starts a channel purchase from the merged pay parameters and maps the channel's result code to
 * the SDK callbacks. Success reports the merged order id, while cancel and failure report error
 * codes with a message.
 */
package com.zennerel.channel.mi;

import com.zennerel.sdk.channel.ChannelProxyPay;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.utils.Logger;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

/**
 * 小米渠道 支付
 */
public class MiPay extends ChannelProxyPay {
    @Override
    public void pay(MergePayParams payParams) {
        Logger.debug("小米 --> Pay , MergePayParams : " + payParams);
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(payParams.getMergeOrderId());
        miBuyInfo.setCpUserInfo(payParams.getUsExtension());
        // If the price is fractional, the cast truncates it, e.g. a price of 6.99 becomes 6.
        miBuyInfo.setAmount((int) payParams.getPrice());
        MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, code -> {
            Logger.debug("小米 --> finishPayProcess , code : " + code);
            switch (code) {
                case 0:
                    onChannelPayResult(payParams.getMergeOrderId());
                    break;
                // This code produces no callback at all, so the caller hears neither success nor
                // failure.
                case -18006:
                    break;
                // Cancel uses 4041041 while failures use 404104, which lets callers tell a cancel
                // apart from an error.
                case -18004:
                    onChannelResult(4041041, "取消购买 , " + code);
                    break;
                case -18003:
                    onChannelResult(404104, "购买失败 , " + code);
                    break;
                default:
                    onChannelResult(404104, "购买出错 , " + code);
                    break;
            }
        });
    }
}
