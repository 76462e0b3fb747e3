/*
 * Second prompt shown after a disagreement, stating that both agreements must be accepted. The SDK
 * name comes from Configs.getSDKShowName. "Agree" reopens the parent consent dialog. "Disagree"
 * closes both dialogs, finishes the activity and ends the process.
 */
package com.cyvatix.splash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvatix.splash.sputils.Configs;

public class PrivateDescExitDialog extends BaseDialog implements View.OnClickListener {

    private final Dialog parentDialog;
    private View disagree;
    private View agree;
    private String sdkName;
    private Context mContext;

    public PrivateDescExitDialog(Context context, PrivateDescDialog parentDialog) {
        super(context);
        this.mContext = context;
        this.parentDialog = parentDialog;

        // Repeats the base class setting, so only the two buttons close this dialog.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, which runs before the first display, so the text is built once per
        // instance.
        sdkName = Configs.getSDKShowName(mContext);

        setContentView(getResourceId("com_6kwsdk_ui_private_desc_exit", "layout"));
        TextView text = findViewById(getResourceId("com_hg6kw_text", "id"));

        disagree = findViewById(getResourceId("com_hg6kw_bt_disagree", "id"));
        agree = findViewById(getResourceId("com_hg6kw_bt_agree", "id"));
        disagree.setOnClickListener(this);
        agree.setOnClickListener(this);

        text.setText("亲爱的玩家，为了更好地为您提供游戏服务。您需要详细阅读并同意《" + sdkName + "平台用户协议》和《" + sdkName + "平台隐私协议》，才可以进入游戏~");
    }

    @Override
    public void onClick(View v) {
        if (v == agree) {
            dismiss();
            // The parent is shown again, and its own buttons decide once more; nothing is stored
            // here.
            parentDialog.show();
        } else if (v == disagree) {
            dismiss();
            parentDialog.dismiss();
            activity.finish();
            // After the activity finishes, System.exit(0) ends the whole process.
            System.exit(0);
        }
    }
}
