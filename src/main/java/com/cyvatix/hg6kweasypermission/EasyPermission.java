/*
 * Collects a request code, an Activity, a permission list and a result callback through chained
 * setters, then either answers at once or hands the request to the system dialog. When every
 * permission is already held, the callback fires synchronously and nothing is registered.
 * Otherwise the object is stored in EasyPermissionHelper under its request code and
 * Activity.requestPermissions is called. After that, the Activity must pass its own
 * onRequestPermissionsResult on to the helper for the callback to run.
 */
package com.cyvatix.hg6kweasypermission;

import android.app.Activity;
import android.content.Context;

import com.cyvatix.mergeSdk.merge.permission.PermissionUtils;

/**
 * 权限申请构建器：
 * EasyPermission.build().mRequestCode(8).mContext(activity).mPerms(...).mResult(result).requestPermission();
 * 申请经 Activity.requestPermissions 发出，结果由 EasyPermissionHelper.onRequestPermissionsResult 分发回 mResult。
 */
public class EasyPermission {

    /**
     * These fields are package-private so that EasyPermissionHelper can read the code, permissions
     * and callback when the result arrives.
     */
    int requestCode;
    Activity context;
    /**
     * Starts as an empty array rather than null, so a builder that never calls mPerms still passes
     * a non-null array on.
     */
    String[] perms = new String[0];
    EasyPermissionResult result;

    private EasyPermission() {
    }

    public static EasyPermission build() {
        return new EasyPermission();
    }

    /**
     * 是否已拥有全部权限。
     */
    public boolean hasPermission(Context context, String... perms) {
        return PermissionUtils.getDeniedList(context, perms).isEmpty();
    }

    public EasyPermission mRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public EasyPermission mContext(Activity context) {
        this.context = context;
        return this;
    }

    public EasyPermission mPerms(String... perms) {
        this.perms = perms;
        return this;
    }

    public EasyPermission mResult(EasyPermissionResult result) {
        this.result = result;
        return this;
    }

    /**
     * 已全部拥有时直接回调 onPermissionsAccess；否则登记到 EasyPermissionHelper 并向系统申请。
     */
    public void requestPermission() {
        // mContext must be called first, because the stored Activity is used both for this check
        // and for the request below.
        if (hasPermission(context, perms)) {
            if (result != null) {
                result.onPermissionsAccess(requestCode);
            }
            return;
        }
        // Registration comes before the system call so that the helper already holds the request
        // when the result is delivered. A pending request with the same code is replaced, and its
        // callback never fires.
        EasyPermissionHelper.getInstance().addRequest(this);
        context.requestPermissions(perms, requestCode);
    }
}
