/*
 * Consent dialog with "agree" and "disagree" buttons. Agreeing stores true under "hasShowPrivate"
 * in the "common" SPUtil store, which hasShow reads back. Disagreeing dismisses without storing
 * anything and opens PrivateDescExitDialog, passing this dialog so it can be shown again.
 */
package com.cyvatix.splash.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cyvatix.mergeSdk.merge.utils.SPUtil;

public class PrivateDescDialog extends BaseDialog implements View.OnClickListener {

    private View disagree;
    private View agree;

    public PrivateDescDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout and both button ids are looked up by name through getResourceId.
        setContentView(getResourceId("com_6kwsdk_ui_private_desc", "layout"));

        disagree = findViewById(getResourceId("com_hg6kw_bt_disagree", "id"));
        agree = findViewById(getResourceId("com_hg6kw_bt_agree", "id"));
        disagree.setOnClickListener(this);
        agree.setOnClickListener(this);
    }

    public boolean hasShow() {
        SPUtil spUtil = new SPUtil(activity, "common");
        return spUtil.getBoolean("hasShowPrivate", false);
    }

    @Override
    public void onClick(View v) {
        if (v == agree) {
            SPUtil spUtil = new SPUtil(activity, "common");
            // The flag is written before dismiss, so a dismiss listener that calls hasShow already
            // sees true.
            spUtil.putBoolean("hasShowPrivate", true);
            dismiss();
        } else if (v == disagree) {
            dismiss();
            PrivateDescExitDialog descExitDialog = new PrivateDescExitDialog(activity, this);
            descExitDialog.show();
        }
    }
}
