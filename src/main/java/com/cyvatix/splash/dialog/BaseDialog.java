/*
 * Base for untitled, full-screen dialogs with a transparent background, tied to their hosting
 * activity. Every constructor runs init, which resolves the Activity from the given context. show
 * and getResourceId both depend on that activity. Each time the dialog gains focus, immersive
 * flags hide the status and navigation bars again. show stretches the window to the display size,
 * and getResourceId finds layouts and ids by name in the activity's package.
 */
package com.cyvatix.splash.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyvatix.splash.sputils.ContextUtils;

public class BaseDialog extends Dialog {

    /**
     * Set by init; show and getResourceId both dereference it, so they need init to have found an
     * activity.
     */
    public Activity activity;

    public BaseDialog(Context context) {
        super(context);
        init(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public void init(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setCanceledOnTouchOutside(true) also turns cancelable on. Calling setCancelable(false)
        // last means neither the back key nor an outside touch closes the dialog.
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity = ContextUtils.getActivityFromContext(context);
        setCancelable(false);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The non-sticky IMMERSIVE flag drops the hide flags once the user swipes the bars in, so
        // they are set again whenever focus returns.
        if (hasFocus) {
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void show() {
        // The size is set after super.show, so every show, including a re-show, takes the current
        // display width and height in pixels.
        super.show();

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = wm.getDefaultDisplay().getWidth();    //宽度更改
        p.height = wm.getDefaultDisplay().getHeight();
        getWindow().setAttributes(p);
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in the activity's
     * package.
     */
    public int getResourceId(String resourceName, String resourceType) {
        String packageName = activity.getPackageName();
        return activity.getResources().getIdentifier(resourceName, resourceType, packageName);
    }
}
