/*
 * Builds a themed exit-confirmation dialog, finding its layout, views and style by name through
 * SDKTools with the builder's context cast to Activity. Callers chain the Builder setters to store
 * the message, button captions, visibility and cancel rules, then call create. create inflates the
 * layout, applies the stored values and wires the two buttons. The exit button closes the dialog
 * and ends the process, while the retry button leaves the dialog open and only passes the tap to
 * the RetryClickListener.
 */
package com.cyvatix.mergeSdk.merge.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvatix.mergeSdk.merge.utils.SDKTools;

public class ExitDialog extends Dialog {
    public ExitDialog(Context context) {
        super(context);
    }

    public ExitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 退出框构建者
     */
    public static class Builder {
        private RetryClickListener retryClickListener;
        private Context context;
        private String message;
        private String exitMsg;
        private String retryMsg;
        /**
         * With these defaults the message shows and neither the back key nor an outside touch
         * cancels the dialog, so only the exit and retry buttons react.
         */
        private boolean isShowMessage = true;
        private boolean isCancelable = false;
        private boolean isCancelOutside = false;

        /**
         * 构造方法
         *
         * @param context 上下文
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置提示信息
         *
         * @param message 信息
         * @return dialog
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }
        /**
         * Caption for the exit button; if it is never set, setText receives null.
         */
        public Builder setExit(String message) {
            this.exitMsg = message;
            return this;
        }
        /**
         * Caption for the retry button, applied the same way.
         */
        public Builder setRetry(String message) {
            this.retryMsg = message;
            return this;
        }
        /**
         * 设置是否显示提示信息
         *
         * @param isShowMessage 是否显示
         * @return dialog
         */
        public Builder setShowMessage(boolean isShowMessage) {
            this.isShowMessage = isShowMessage;
            return this;
        }

        public Builder setRetryListener(RetryClickListener retryClickListener) {
            this.retryClickListener = retryClickListener;
            return this;
        }
        /**
         * 设置是否可以点击返回键取消
         *
         * @param isCancelable 是否可以点击返回键取消
         * @return dialog
         */
        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        /**
         * 设置是否可以点击外部区域取消
         *
         * @param isCancelOutside 是否可以点击取消
         * @return dialog
         */
        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }

        /**
         * The context must be an Activity because every resource lookup casts it, so any other
         * Context type makes this throw ClassCastException. Each call builds a new dialog and view
         * tree from the builder's current values.
         */
        public ExitDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(SDKTools.getResourceId((Activity) context, "com_6kwan_dialog_exit", "layout"), null);
            // 创建自定义样式dialog
            final ExitDialog exitDialog = new ExitDialog(context, SDKTools.getResourceId((Activity) context,"MyDialogStyle", "style"));
            TextView msgText = view.findViewById(SDKTools.getResourceId((Activity) context, "tipTextView", "id"));
            Button exit = view.findViewById(SDKTools.getResourceId((Activity) context, "exit", "id"));
            Button retry = view.findViewById(SDKTools.getResourceId((Activity) context, "retry", "id"));
            // When hidden, the text view is set GONE rather than left blank, so it takes no space
            // in the layout.
            if (isShowMessage) {
                msgText.setText(message);
            } else {
                msgText.setVisibility(View.GONE);
            }
            exitDialog.setContentView(view);
            exitDialog.setCancelable(isCancelable);
            exitDialog.setCanceledOnTouchOutside(isCancelOutside);
            exit.setText(exitMsg);
            retry.setText(retryMsg);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, then System.exit(0) ends the whole process,
                    // so nothing else in the app runs after this tap.
                    exitDialog.dismiss();
                    System.exit(0);
                }
            });
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is not dismissed here, so the listener decides whether it closes.
                    // No null check is made, so setRetryListener must be called before a retry tap
                    // can happen.
                    retryClickListener.onRetryClick();
                }
            });
            return exitDialog;

        }
    }

    /**
     * Receives retry taps from the click handler on the UI thread.
     */
    public interface RetryClickListener {
        void onRetryClick();
    }
}
