/*
 * Gives every result callback an empty default, so a caller subclasses this class and overrides
 * only the cases it needs. For one request, EasyPermissionHelper calls either onPermissionsAccess
 * or onPermissionsDismiss, and may call onDismissAsk before the latter.
 */
package com.cyvatix.hg6kweasypermission;

import java.util.List;

/**
 * 权限申请结果回调。EasyPermissionHelper 按授权结果调用其中一个方法：
 * 全部授予 -> onPermissionsAccess；有拒绝 -> onPermissionsDismiss；
 * 拒绝且勾选了"不再询问" -> onDismissAsk。
 */
public class EasyPermissionResult {

    /**
     * 申请的权限全部授予。
     *
     * @param requestCode 申请时的 requestCode
     */
    public void onPermissionsAccess(int requestCode) {
    }

    /**
     * 有权限被拒绝（还可以再次询问）。
     *
     * @param requestCode 申请时的 requestCode
     * @param perms       被拒绝的权限
     */
    public void onPermissionsDismiss(int requestCode, List<String> perms) {
    }

    /**
     * 有权限被拒绝且不再询问（shouldShowRequestPermissionRationale 为 false）。
     *
     * @param requestCode 申请时的 requestCode
     * @param perms       不再询问的权限
     * @return true 表示已自行处理；false 时按普通拒绝再回调 onPermissionsDismiss
     */
    public boolean onDismissAsk(int requestCode, List<String> perms) {
        // Declining by default means a subclass that ignores never-ask denials still hears about
        // them through onPermissionsDismiss.
        return false;
    }
}
