/*
 * Exit prompt shown after a privacy disagreement. Its text names the SDK taken from the "SDKName"
 * metadata, falling back to SdkInfo.getPrefix. "Agree" dismisses it and reopens the parent
 * PrivacyDescDialog. "Disagree" dismisses both, finishes the activity and ends the process.
 */
package com.cyvatix.splash.privacy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvatix.mergeSdk.merge.utils.SDKTools;
import com.cyvatix.splash.utils.SdkInfo;

public final class PrivacyExitDialog extends PrivacyBaseDialog implements View.OnClickListener {

    private View disagreeButton;
    private View agreeButton;
    private Context context;
    private String sdkName;
    private final Dialog parentDialog;

    public PrivacyExitDialog(Context context, PrivacyDescDialog parentDialog) {
        super(context);
        this.parentDialog = parentDialog;
        this.context = context;
        // Repeats the base class setting, so the two buttons are the only way out.
        setCancelable(false);
    }

    @Override
    public final void onClick(View v) {
        if (v == agreeButton) {
            dismiss();
            // Re-showing the parent hands the choice back to it; nothing is stored here.
            parentDialog.show();
        } else if (v == disagreeButton) {
            dismiss();
            parentDialog.dismiss();
            activity.finish();
            // System.exit(0) ends the whole process after the activity is finished.
            System.exit(0);
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getResourceId("com_6kwsdk_ui_private_desc_exit", "layout"));
        TextView text = findViewById(getResourceId("com_hg6kw_text", "id"));

        disagreeButton = findViewById(getResourceId("com_hg6kw_bt_disagree", "id"));
        agreeButton = findViewById(getResourceId("com_hg6kw_bt_agree", "id"));
        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);

        // Example: when the metadata is missing (null) or empty, sdkName becomes "Sample" from
        // SdkInfo; otherwise the metadata value is used as is.
        String metaDataName = SDKTools.getMetaData(context, "SDKName");
        if (metaDataName == null || metaDataName.equals("")) {
            sdkName = SdkInfo.getPrefix();
        } else {
            sdkName = metaDataName;
        }

        // The name appears twice, once in each agreement title.
        text.setText("亲爱的玩家，为了更好地为您提供游戏服务。您需要详细阅读并同意《" + sdkName + "平台用户协议》和《" + sdkName + "平台隐私协议》，才可以进入游戏~");
    }
}
