/*
 * Receives the result of the MSA OAID permission request started from MsaManager's callback. A
 * grant restarts the SDK through MsaManager.initSdk with the stored context; either kind of denial
 * is only logged and changes no state.
 */
package com.mobile.msa;

import android.content.Context;

import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.mobile.base.utils.Logger;

import java.util.List;

class PermissionResultListener implements IPermissionCallbackListener {

    final MsaManager manager;
    final Context context;

    PermissionResultListener(MsaManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onAskAgain(List list) {
        // 申请失败，且不再询问
        Logger.error("请求获取Msa OAID权限 授权失败且不再询问");
    }

    @Override
    public void onDenied(List list) {
        // 申请失败
        Logger.error("请求获取Msa OAID权限 授权失败");
    }

    @Override
    public void onGranted(String[] strings) {
        // 申请成功
        manager.initSdk(context);
    }

}
