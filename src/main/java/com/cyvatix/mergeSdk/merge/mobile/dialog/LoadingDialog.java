package com.cyvatix.mergeSdk.merge.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvatix.mergeSdk.merge.utils.SDKTools;

/**
 * Modal loading indicator built from layout com_6kwan_dialog_loading.
 */
public class LoadingDialog extends Dialog{
	public LoadingDialog(Context context) {
		super(context);
	}
	
	public LoadingDialog (Context context, int theme) {
        super(context, theme);
    }
	
	/**
	 * Defaults: text shown, progress bar hidden, not cancelable by back key or outside touch.
	 */
	public static class Builder {
		private Context context;
		private boolean isShowMessage =true;
		private boolean isCancelable =false;
		private boolean isCancelOutside =false;
		private boolean isShowProgressBar =false;
		private String message;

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
		 * Set loading text
		 * @param message
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}
		
		/**
		 * Set whether to display loading text (default is to display)
		 * @param isShowMessage
		 */
		public Builder setShowMessage(boolean isShowMessage) {
			this.isShowMessage = isShowMessage;
			return this;
		}
		
		/**
		 * Set whether to display the loading progress bar (default is not)
		 * @param isShowProgressBar
		 */
		public Builder setShowProgressBar(boolean isShowProgressBar) {
			this.isShowProgressBar = isShowProgressBar;
			return this;
		}
		
		public LoadingDialog create() {
			final LoadingDialog loadingDialog;	
			LayoutInflater inflater = LayoutInflater.from(context);
			// context must be an Activity because of the cast. The layout must define tipTextView
			// and ProgressBar ids.
			View layout = inflater.inflate(SDKTools.getResourceId((Activity)context, "com_6kwan_dialog_loading", "layout"), null); 
			loadingDialog = new LoadingDialog(context, SDKTools.getResourceId((Activity)context, "MyDialogStyle", "style"));
			TextView tipTextView = layout.findViewById(SDKTools.getResourceId((Activity)context, "tipTextView", "id"));
			ProgressBar progressBar = layout.findViewById(SDKTools.getResourceId((Activity)context, "ProgressBar", "id"));
			
			// The progress bar shows only after setShowProgressBar(true).
			if (!isShowProgressBar) {
				progressBar.setVisibility(View.GONE);
			}
			
			if (isShowMessage) {
				// A null message shows as empty text.
				tipTextView.setText(message);
			} else {
				tipTextView.setVisibility(View.GONE);
			}
			
			loadingDialog.setContentView(layout);
			loadingDialog.setCancelable(isCancelable);
			loadingDialog.setCanceledOnTouchOutside(isCancelOutside);
			// Returned unshown; the caller owns show() and dismiss().
			return loadingDialog;
		}
	}
}
