/*
 * Shows a full-screen prompt with no title bar asking the user to grant device permissions, with
 * its layout and views found by name in the host package. onCreate fills in the message text and
 * attaches both image buttons. The OK button closes the dialog and asks absSDK to open settings;
 * the other closes it and starts SDK initialisation without permissions. onWindowFocusChanged puts
 * the window back into immersive full-screen mode.
 */
package com.cyvatix.mergeSdk.merge.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvatix.mergeSdk.merge.base.absSDK;
import com.cyvatix.mergeSdk.merge.log.LogUtil;

public class PermissionDialog extends Dialog implements View.OnClickListener {

    private ImageView com_hg6kw_merge_sdk_permission_ok, com_hg6kw_merge_sdk_permission_no_request;
    private TextView com_hg6kw_merge_sdk_permission_text;

    /**
     * Held as an Activity so that resources and the package name come from the host app.
     */
    private Activity mContext;

    public PermissionDialog(Activity context) {
        super(context);

        // This is done in the constructor because window features must be requested before
        // onCreate sets the content.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Outside touches are ignored, but the back key keeps the Dialog default.
        setCanceledOnTouchOutside(false);

        mContext = context;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The fullscreen flag is applied on every focus change, whether focus was gained or lost.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Sticky immersive flags need API 19 and are applied again each time focus returns, so the
        // bars are hidden once more after another window has had focus.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = mContext.getPackageName();
        // getIdentifier returns 0 when no layout with this name exists in the package.
        int identifier = mContext.getResources().getIdentifier("com_hg6kw_merge_sdk_permission", "layout", packageName);

        setContentView(identifier);

        com_hg6kw_merge_sdk_permission_ok = findViewById(mContext.getResources().getIdentifier("com_hg6kw_merge_sdk_permission_ok", "id", packageName));
        com_hg6kw_merge_sdk_permission_no_request = findViewById(mContext.getResources().getIdentifier("com_hg6kw_merge_sdk_permission_no_request", "id", packageName));
        com_hg6kw_merge_sdk_permission_text = findViewById(mContext.getResources().getIdentifier("com_hg6kw_merge_sdk_permission_text", "id", packageName));

        String message = "请允许本应用获取您的设备使用权限,\n"
                + "该授权仅用于账号信息保存等必要功能。"
                ;

        com_hg6kw_merge_sdk_permission_text.setText(message);
        com_hg6kw_merge_sdk_permission_ok.setOnClickListener(this);
        com_hg6kw_merge_sdk_permission_no_request.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == com_hg6kw_merge_sdk_permission_ok) {
            LogUtil.e("onRationale:com_hg6kw_merge_sdk_permission_ok");
            // Both buttons dismiss before calling absSDK, so the dialog never stays on screen
            // after a choice.
            dismiss();
            absSDK.getInstance().openSetting();
        } else if (v == com_hg6kw_merge_sdk_permission_no_request) {
            LogUtil.e("onRationale:com_hg6kw_merge_sdk_permission_no_request");
            dismiss();
            // Uses the same no-argument initSDK as the already-granted path in
            // PermissionDescDialog.
            absSDK.getInstance().initSDK();
        }
    }
}
