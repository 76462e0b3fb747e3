/*
 * First permission explanation shown to the user. Pressing sure writes false to the "isFirstShow"
 * flag in the "common" SPUtil store, dismisses and calls requestPermission. Pressing cancel
 * dismisses and opens PermissionDescAgainDialog without writing the flag. requestPermission ends
 * in absSDK.getInstance().initSDK() on every path: when the permissions are already held, when the
 * ask is dismissed, when access is granted and when it is refused. SDK initialisation therefore
 * follows the user's answer whatever it is.
 */
package com.cyvatix.mergeSdk.merge.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.cyvatix.hg6kweasypermission.EasyPermission;
import com.cyvatix.hg6kweasypermission.EasyPermissionResult;
import com.cyvatix.mergeSdk.merge.base.absSDK;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.utils.SPUtil;

import java.util.List;

public class PermissionDescDialog extends Dialog implements View.OnClickListener {
    private View cancel;
    private View sure;
    private Activity activity;

    public PermissionDescDialog(Context context) {
        super(context);
        // An Activity is required, since resource lookups, the permission request and the
        // follow-up dialog all use this field.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Requested in the constructor because window features must be set before setContentView
        // in onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);  //去除标题
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //隐藏dialog的背景
    }

    private void chooseAgreeOrRefuse() {
        SPUtil sp = new SPUtil(activity, "common");
        // Only the sure path reaches this write, so declining keeps isFirstShow true.
        sp.putBoolean("isFirstShow", false);
    }

    private int getId(Activity context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private int getLayoutId(Activity context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }


    private void showAgain() {
        new PermissionDescAgainDialog(activity).show();
    }

    public boolean isFirstShow() {
        SPUtil sp = new SPUtil(activity, "common");
        return sp.getBoolean("isFirstShow", true);
    }

    @Override
    public void onClick(View view) {
        if (view == cancel) {
            dismiss();
            showAgain();
        } else if (view == sure) {
            //确定权限
            chooseAgreeOrRefuse();
            dismiss();
            requestPermission();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither the back key nor an outside touch closes the dialog, so one of the two buttons
        // must be pressed.
        setCancelable(false); //禁止返回键或点击空白关闭dialog
        setContentView(getLayoutId(activity, "com_6kw_ui_permission_desc"));
        cancel =  findViewById(getId(activity, "com_hg6kw_id_cancel"));
        cancel.setOnClickListener(this);
        sure =  findViewById(getId(activity, "com_hg6kw_id_sure"));
        sure.setOnClickListener(this);

    }

    public void requestPermission() {
        String perms1 = Manifest.permission.READ_PHONE_STATE;
        String perms2 = Manifest.permission.READ_EXTERNAL_STORAGE;
        String perms3 = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Checks all three permissions. The request below asks only for READ_PHONE_STATE and
        // WRITE_EXTERNAL_STORAGE.
        if (EasyPermission.build().hasPermission(activity, perms1, perms2, perms3)) {
            LogUtil.d("requestPermission:  had access permission, start to init sdk");
            absSDK.getInstance().initSDK();
        } else {
            LogUtil.d("requestPermission now");
            // Request code 8 identifies this request when the permission result comes back.
            EasyPermission.build().mRequestCode(8)
                    .mContext(activity)
                    .mPerms(perms1, perms3)
                    .mResult(new EasyPermissionResult() {
                        @Override
                        public boolean onDismissAsk(int requestCode, List<String> perms) {
                            LogUtil.d("onDismissAsk");
                            // Each of the three outcome callbacks calls initSDK, so the SDK starts
                            // whether permissions were granted, refused or the ask was dismissed.
                            absSDK.getInstance().initSDK();
                            return true;
                        }

                        @Override
                        public void onPermissionsAccess(int requestCode) {
                            super.onPermissionsAccess(requestCode);
                            LogUtil.d("onPermissionsAccess");
                            absSDK.getInstance().initSDK();
                        }

                        @Override
                        public void onPermissionsDismiss(int requestCode, List<String> perms) {
                            super.onPermissionsDismiss(requestCode, perms);
                            LogUtil.d("onPermissionsDismiss");
                            absSDK.getInstance().initSDK();
                        }
                    }).requestPermission();
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
