/*
 * Consent dialog whose "agree" button stores true under "hasShowPrivate" in the "common" SPUtil
 * store before dismissing. hasShow reads that same key, so consent recorded here or by
 * PrivateDescDialog counts for both. "Disagree" dismisses and opens PrivacyExitDialog with this
 * dialog as its parent.
 */
package com.cyvatix.splash.privacy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cyvatix.mergeSdk.merge.utils.SPUtil;

public final class PrivacyDescDialog extends PrivacyBaseDialog implements View.OnClickListener {

    private View disagreeButton;
    private View agreeButton;

    public PrivacyDescDialog(Context context) {
        super(context);
    }

    /**
     * Reads the stored flag fresh on each call, defaulting to false when it has never been
     * written.
     */
    public final boolean hasShow() {
        SPUtil spUtil = new SPUtil(activity, "common");
        return spUtil.getBoolean("hasShowPrivate", false);
    }

    @Override
    public final void onClick(View v) {
        if (v == agreeButton) {
            SPUtil spUtil = new SPUtil(activity, "common");
            // Written before dismiss, so anything reacting to the dismissal sees the consent
            // already stored.
            spUtil.putBoolean("hasShowPrivate", true);
            dismiss();
        } else if (v == disagreeButton) {
            dismiss();
            PrivacyExitDialog descExitDialog = new PrivacyExitDialog(activity, this);
            descExitDialog.show();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views only exist after setContentView, so onClick works only once the dialog has
        // been created.
        setContentView(getResourceId("com_6kwsdk_ui_private_desc", "layout"));
        disagreeButton = findViewById(getResourceId("com_hg6kw_bt_disagree", "id"));
        agreeButton = findViewById(getResourceId("com_hg6kw_bt_agree", "id"));
        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }
}
