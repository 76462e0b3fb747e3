/*
 * Second prompt, shown after the user declines the first permission explanation. Cancel dismisses,
 * finishes the activity and ends the process. Sure dismisses and reopens PermissionDescDialog, so
 * the user can loop between the two dialogs. isFirstShow reads the same "isFirstShow" flag in the
 * "common" SPUtil store that PermissionDescDialog writes.
 */
package com.cyvatix.mergeSdk.merge.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.cyvatix.mergeSdk.merge.utils.SPUtil;

public class PermissionDescAgainDialog extends Dialog implements View.OnClickListener {
    private View cancel;
    private View sure;
    private Activity activity;

    public PermissionDescAgainDialog(Context context) {
        super(context);
        // Callers must pass an Activity. The resource lookups, finish() and the follow-up dialog
        // all use this field.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Window features must be requested before content is set, which is why this happens here
        // rather than in onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);  //去除标题
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //隐藏dialog的背景
    }

    private int getId(Activity context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private int getLayoutId(Activity context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public boolean isFirstShow() {
        SPUtil sp = new SPUtil(activity, "common");
        // Defaults to true until PermissionDescDialog stores false.
        return sp.getBoolean("isFirstShow", true);
    }

    @Override
    public void onClick(View view) {
        if (view == cancel) {
            dismiss();
            // finish() runs before System.exit(0) ends the whole process.
            activity.finish();
            System.exit(0);
        } else if (view == sure) {
            //确定权限
            dismiss();
            new PermissionDescDialog(activity).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false); //禁止返回键或点击空白关闭dialog
        setContentView(getLayoutId(activity, "com_6kw_ui_permission_desc_again"));
        cancel =  findViewById(getId(activity, "com_hg6kw_id_cancel"));
        cancel.setOnClickListener(this);
        sure =  findViewById(getId(activity, "com_hg6kw_id_sure"));
        sure.setOnClickListener(this);

    }
}
