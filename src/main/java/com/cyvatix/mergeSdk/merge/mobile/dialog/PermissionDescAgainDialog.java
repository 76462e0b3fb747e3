/*
 * Gives the user a second chance after they decline the first permission explanation. The back key
 * cannot close it and it offers only two ways out. Cancel finishes the host activity and exits the
 * process. Confirm closes this dialog and reopens PermissionDescDialog, so the two dialogs take
 * turns until the user agrees or quits.
 */
package com.cyvatix.mergeSdk.merge.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.cyvatix.mergeSdk.merge.utils.SPUtil;

public class PermissionDescAgainDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private View sure, cancel;

    public PermissionDescAgainDialog(@NonNull Context context) {
        super(context);

        // activity stays null for a non-Activity context, yet onCreate and onClick use it, so an
        // Activity is required.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        // Window features must be requested before content is set, so this runs in the
        // constructor, ahead of onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Reads the same 'isFirstShow' flag in the 'common' preferences that PermissionDescDialog sets
     * to false on agreement; until then it returns true.
     */
    public boolean isFirstShow() {
        SPUtil spUtil = new SPUtil(activity, "common");
        return spUtil.getBoolean("isFirstShow", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(false);
        setContentView(getLayoutId(activity,"com_6kw_ui_permission_desc_again"));

        cancel = findViewById(getId(activity, "com_hg6kw_id_cancel"));
        cancel.setOnClickListener(this);
        sure = findViewById(getId(activity, "com_hg6kw_id_sure"));
        sure.setOnClickListener(this);
    }

    /**
     * Resolves the name within the host app's package; an unknown name gives 0.
     */
    private int getLayoutId(Activity activity, String key) {
        return activity.getResources().getIdentifier(key, "layout", activity.getPackageName());

    }

    private int getId(Activity activity, String key) {
        return activity.getResources().getIdentifier(key, "id", activity.getPackageName());
    }

    @Override
    public void onClick(View v) {
        if (v == cancel) {
            dismiss();
            activity.finish();
            System.exit(0);
        } else if (v == sure) {
            dismiss();
            PermissionDescDialog descDialog = new PermissionDescDialog(activity);
            descDialog.show();
        }
    }
}
