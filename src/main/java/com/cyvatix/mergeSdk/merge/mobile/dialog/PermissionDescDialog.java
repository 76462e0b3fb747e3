/*
 * Shows a non-cancelable explanation before runtime permissions are requested, then starts SDK
 * initialisation with the result. Confirming sets 'isFirstShow' to false, closes the dialog and
 * calls requestPermission. Declining hands off to PermissionDescAgainDialog, which can lead back
 * here. requestPermission either initialises at once when the permissions are already held, or
 * asks EasyPermission and, from each result callback, passes a status value and the request code
 * to absSDK.initSDK.
 */
package com.cyvatix.mergeSdk.merge.mobile.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.cyvatix.hg6kweasypermission.EasyPermission;
import com.cyvatix.hg6kweasypermission.EasyPermissionResult;
import com.cyvatix.mergeSdk.merge.base.absSDK;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.utils.SPUtil;

import java.util.List;

public class PermissionDescDialog extends Dialog implements View.OnClickListener {

    /**
     * Status values sent as the first argument of initSDK: 1 from onPermissionsAccess, 0 from
     * onPermissionsDismiss and -1 from onDismissAsk.
     */
    private static final int PERMISSIONACCESS = 1;
    private static final int PERMISSIONWITHOUTACCESS = 2;
    private static final int PERMISSIONDENY = 0;
    private static final int PERMISSIONBANDED = -1;

    private Activity activity;
    private View sure, cancel;

    public PermissionDescDialog(@NonNull Context context) {
        super(context);

        // activity is left null for a non-Activity context, but onCreate, the preference helpers
        // and the permission request all use it.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        // Must run before onCreate sets the content view, because window features cannot be
        // requested afterwards.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public boolean isFirstShow() {
        SPUtil spUtil = new SPUtil(activity, "common");
        return spUtil.getBoolean("isFirstShow", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key cannot close it, so only the two buttons leave the dialog.
        this.setCancelable(false);
        setContentView(getLayoutId(activity,"com_6kw_ui_permission_desc"));

        cancel = findViewById(getId(activity, "com_hg6kw_id_cancel"));
        cancel.setOnClickListener(this);
        sure = findViewById(getId(activity, "com_hg6kw_id_sure"));
        sure.setOnClickListener(this);
    }

    private int getLayoutId(Activity activity, String key) {
        return activity.getResources().getIdentifier(key, "layout", activity.getPackageName());

    }

    private int getId(Activity activity, String key) {
        return activity.getResources().getIdentifier(key, "id", activity.getPackageName());
    }

    @Override
    public void onClick(View v) {
        if (v == cancel) {
            // This dialog is dismissed before the follow-up dialog is shown, so only one
            // explanation is on screen at a time.
            dismiss();
            showAgain();
        } else if (v == sure) {
            // The flag is stored before the request starts, so from now on isFirstShow returns
            // false whatever the user answers to the system prompt.
            chooseAgreeOrRefuse();
            dismiss();
            requestPermission();
        }
    }

    private void showAgain() {
        PermissionDescAgainDialog againDialog = new PermissionDescAgainDialog(activity);
        againDialog.show();
    }

    private void chooseAgreeOrRefuse() {
        SPUtil spUtil = new SPUtil(activity, "common");
        spUtil.putBoolean("isFirstShow", false);
    }

    @Override
    public void show() {
        super.show();
    }

    public void requestPermission() {
        // All three permissions must already be granted to take this path, which then calls the
        // no-argument initSDK without a status code.
        if (EasyPermission.build().hasPermission(activity, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            LogUtil.d("requestPermission:  had access permission, start to init sdk");
            absSDK.getInstance().initSDK();
        } else {
            LogUtil.d("requestPermission now");
            // Request code 8 comes back as the code argument of each callback below and goes to
            // initSDK together with the status.
            EasyPermission easyPermission = EasyPermission.build().mRequestCode(8).mContext(activity).mPerms(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE).mResult(new EasyPermissionResult() {
                @Override
                public void onPermissionsAccess(int code) {
                    super.onPermissionsAccess(code);
                    LogUtil.d("onPermissionsAccess");
                    absSDK.getInstance().initSDK(PERMISSIONACCESS, code);
                }

                @Override
                public void onPermissionsDismiss(int code, List<String> perm) {
                    super.onPermissionsDismiss(code, perm);
                    LogUtil.d("onPermissionsDismiss");
                    absSDK.getInstance().initSDK(PERMISSIONDENY, code);
                }

                @Override
                public boolean onDismissAsk(int code, List<String> perm) {
                    LogUtil.d("onDismissAsk");
                    absSDK.getInstance().initSDK(PERMISSIONBANDED, code);
                    // This returns true to EasyPermission after initialisation has been started.
                    return true;
                }
            });
            easyPermission.requestPermission();
        }
    }
}
