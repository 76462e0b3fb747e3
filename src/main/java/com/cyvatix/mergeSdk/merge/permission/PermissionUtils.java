/*
 * Reports which requested Android permissions the app currently lacks, and whether the device's
 * API level uses runtime permissions. getDeniedList checks each name with ContextCompat and
 * collects those reported as denied. isVersionCodeM compares the SDK level with Marshmallow.
 */
package com.cyvatix.mergeSdk.merge.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 获取无权限列表
 */
public class PermissionUtils {

    /**
     * 无权限列表
     *
     * @param context
     * @param needPermissions
     * @return
     */
    public static List<String> getDeniedList(Context context, String... needPermissions) {
        List<String> denieds = new ArrayList<>();
        // An empty argument list returns the empty list at once; a name given twice is checked and
        // added once for each time it appears.
        if (needPermissions.length == 0) {
            return denieds;
        }
        for (String needPermission : needPermissions) {
            if (ContextCompat.checkSelfPermission(context, needPermission) == PackageManager
                    .PERMISSION_DENIED) {
                denieds.add(needPermission);
            }
        }
        return denieds;
    }

    /**
     * 版本大于等于23吗
     * @return
     */
    public static boolean isVersionCodeM() {
        // API level 23 itself counts, since runtime permissions start there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
