/*
 * Returns the MEID of one SIM slot through TelephonyManager, or an empty string whenever the API
 * level, the READ_PHONE_STATE grant or the system refuses it, so callers never receive null.
 */
package com.cyvatix.mergeSdk.merge.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

/**
 * @ClassName: IMEIUtil
 * @Description: 读取设备 MEID
 */
public class IMEIUtil {

    /**
     * @param ctx    上下文
     * @param slotId 卡槽
     * @return 该卡槽的 MEID；系统低于 8.0、无 READ_PHONE_STATE 权限或系统不允许读取时为 ""
     */
    public static String getMeidOnly(Context ctx, int slotId) {
        // TelephonyManager.getMeid(int) exists only from API 26, so older devices return here
        // before the call is reached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return "";
        }
        if (ContextCompat.checkSelfPermission(ctx, "android.permission.READ_PHONE_STATE")
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service and a slot with no MEID both give null here, which the
            // next line turns into "".
            String meid = tm == null ? null : tm.getMeid(slotId);
            return meid == null ? "" : meid;
        } catch (SecurityException e) {
            // 10.0 起普通应用读取会抛出 SecurityException
            return "";
        }
    }
}
