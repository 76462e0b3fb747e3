/*
 * Builds a modal dialog with a message and two buttons: exit and retry. The Builder collects
 * options with chained setters. By default the message is shown and neither the back key nor an
 * outside touch closes the dialog. create() looks up the layout, style and view ids by name at
 * runtime and applies the options. The exit button ends the process, while retry only calls the
 * listener. The Context must be an Activity because create() casts it for each lookup.
 */
package com.cyvatix.mergeSdk.merge.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvatix.mergeSdk.merge.utils.SDKTools;

public class ExitDialog extends Dialog{
	public ExitDialog(Context context) {
		super(context);
	}
	
	public ExitDialog (Context context, int theme) {
        super(context, theme);
    }
	
	/**
	 * Each setter stores one option and returns this so calls can chain. Nothing is built until
	 * create().
	 */
	public static class Builder {
		private Context context;
		private boolean isShowMessage =true;
		private boolean isCancelable =false;
		private boolean isCancelOutside =false;
		private String message;
		private String exitMsg;
		private String retryMsg;
		private RetryClickListener retryClickListener;

		public Builder(Context context) {
			this.context = context;
		}
		
		/**
		 * Set whether it can be canceled by clicking outside (default is not)
		 * @param isCancelOutside
		 */
		public Builder setCancelOutside(boolean isCancelOutside) {
			this.isCancelOutside = isCancelOutside;
			return this;
		}
		
		/**
		 * Set whether clicking back and canceling (default is not)
		 * @param isCancelable
		 */
		public Builder setCancelable(boolean isCancelable) {
			this.isCancelable = isCancelable;
			return this;
		}
		
		/**
		 * Set the exit button text
		 * @param exitMsg
		 */
		public Builder setExit(String exitMsg) {
			this.exitMsg = exitMsg;
			return this;
		}
		
		/**
		 * Set the message text
		 * @param message
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}
		
		/**
		 * Set the retry button text
		 * @param retryMsg
		 */
		public Builder setRetry(String retryMsg) {
			this.retryMsg = retryMsg;
			return this;
		}
		
		/**
		 * Set retry button click interface callback
		 * @param retryClickListener
		 */
		public Builder setRetryListener(RetryClickListener retryClickListener) {
			this.retryClickListener = retryClickListener;
			return this;
		}
		
		/**
		 * Set whether to display text (default is to display)
		 * @param isShowMessage
		 */
		public Builder setShowMessage(boolean isShowMessage) {
			this.isShowMessage = isShowMessage;
			return this;
		}
		
		public ExitDialog create() {
			final ExitDialog exitDialog;	
			LayoutInflater inflater = LayoutInflater.from(context);
			// Resources are found by name, so the app must ship this layout with views whose ids
			// are tipTextView, exit and retry, plus the MyDialogStyle style.
			View layout = inflater.inflate(SDKTools.getResourceId((Activity)context, "com_6kwan_dialog_exit", "layout"), null); 
			exitDialog = new ExitDialog(context, SDKTools.getResourceId((Activity)context, "MyDialogStyle", "style"));
			TextView tipTextView = layout.findViewById(SDKTools.getResourceId((Activity)context, "tipTextView", "id"));
			Button exitBtn = layout.findViewById(SDKTools.getResourceId((Activity)context, "exit", "id"));
			Button retryBtn = layout.findViewById(SDKTools.getResourceId((Activity)context, "retry", "id"));
			
			// When the message is hidden, any text given to setMessage is ignored.
			if (isShowMessage) {
				tipTextView.setText(message);
			} else {
				tipTextView.setVisibility(View.GONE);
			}
			exitDialog.setContentView(layout);
			exitDialog.setCancelable(isCancelable);
			exitDialog.setCanceledOnTouchOutside(isCancelOutside);
			exitBtn.setText(exitMsg);
			retryBtn.setText(retryMsg);
			exitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses before System.exit(0), which ends the whole process with status 0.
					exitDialog.dismiss();
					System.exit(0);
				}
			});
            retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry does not dismiss the dialog, so the listener must do that itself if
                    // needed. The listener is called without a null check, so setRetryListener
                    // must be called before the dialog is shown.
                    retryClickListener.onRetryClick();
                }
            });
			return exitDialog;
		}
	}
	
	public static interface RetryClickListener{
        void onRetryClick();
	}
}
