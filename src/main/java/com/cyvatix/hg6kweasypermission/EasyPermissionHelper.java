/*
 * Keeps one process-wide table of pending EasyPermission requests, keyed by request code, and
 * turns the system's grant array into callbacks for the matching request. Each request is removed
 * as soon as its result is seen, so a later result for the same code, or one for an unknown code,
 * is ignored.
 */
package com.cyvatix.hg6kweasypermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 保存等待结果的权限申请（按 requestCode），并把 Activity.onRequestPermissionsResult 的结果交给对应的 EasyPermissionResult。
 */
public class EasyPermissionHelper {

    private static EasyPermissionHelper instance;
    private final SparseArray<EasyPermission> requests = new SparseArray<>();

    private EasyPermissionHelper() {
    }

    public static synchronized EasyPermissionHelper getInstance() {
        if (instance == null) {
            instance = new EasyPermissionHelper();
        }
        return instance;
    }

    /**
     * 登记一个等待结果的申请；同一 requestCode 的旧申请被替换。
     */
    void addRequest(EasyPermission request) {
        requests.put(request.requestCode, request);
    }

    /**
     * 全部授予 -> onPermissionsAccess；有拒绝 -> onPermissionsDismiss；
     * 拒绝且不再询问 -> onDismissAsk（返回 false 时再按普通拒绝回调 onPermissionsDismiss）。
     * 没有对应 requestCode 的申请时不做处理。结果为空（申请被中断）时按普通拒绝回调。
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        EasyPermission request = requests.get(requestCode);
        if (request == null) {
            return;
        }
        // Removing the request before any callback means that a callback which starts a new
        // request with the same code registers it cleanly, instead of having it removed
        // afterwards.
        requests.remove(requestCode);
        EasyPermissionResult result = request.result;
        if (result == null) {
            return;
        }

        if (grantResults == null || grantResults.length == 0) {
            // 申请被中断，没有用户的选择：按普通拒绝处理
            result.onPermissionsDismiss(requestCode, new ArrayList<>(Arrays.asList(request.perms)));
            return;
        }

        List<String> denied = new ArrayList<>();
        // Stops at the shorter array, so arrays of different lengths never index past either one.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }

        // With permissions {CAMERA, RECORD_AUDIO} and grants {GRANTED, DENIED}, denied becomes
        // {RECORD_AUDIO} and the access callback is skipped.
        if (denied.isEmpty()) {
            result.onPermissionsAccess(requestCode);
            return;
        }

        List<String> neverAsk = new ArrayList<>();
        for (String perm : denied) {
            // A denied permission for which the system no longer offers a rationale is treated as
            // set to not ask again. activity must be non-null once anything is denied.
            if (!activity.shouldShowRequestPermissionRationale(perm)) {
                neverAsk.add(perm);
            }
        }
        if (!neverAsk.isEmpty() && result.onDismissAsk(requestCode, neverAsk)) {
            return;
        }
        // The list handed over holds every denied permission, including the never-ask ones. In the
        // example above, RECORD_AUDIO arrives here if onDismissAsk returned false.
        result.onPermissionsDismiss(requestCode, denied);
    }
}
