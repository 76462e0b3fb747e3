/*
 * Same full-screen, untitled, transparent-backed dialog setup as BaseDialog, done inline in its
 * single constructor. The Activity resolved from the context is what show and getResourceId use.
 * Focus gains re-hide the system bars, show stretches the window to the display size, and
 * getResourceId is final, so subclasses cannot change how names map to ids.
 */
package com.cyvatix.splash.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyvatix.splash.sputils.ContextUtils;

public class PrivacyBaseDialog extends Dialog {

    /**
     * Set in the constructor; show and getResourceId dereference it.
     */
    public Activity activity;

    public PrivacyBaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Turning cancel-on-outside-touch on also makes the dialog cancelable. The later
        // setCancelable(false) turns that off again, so both Back and outside touches are ignored.
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity = ContextUtils.getActivityFromContext(context);
        setCancelable(false);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The non-sticky IMMERSIVE flag loses the hide flags when the bars are swiped in, so they
        // are applied again on each focus gain.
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
        // The resize follows super.show, so each show uses the current display size in pixels.
        super.show();

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = wm.getDefaultDisplay().getWidth();
        p.height = wm.getDefaultDisplay().getHeight();
        getWindow().setAttributes(p);
    }

    /**
     * Returns 0 when the name and type match no resource in the activity's package.
     */
    public final int getResourceId(String resourceName, String resourceType) {
        String packageName = activity.getPackageName();
        return activity.getResources().getIdentifier(resourceName, resourceType, packageName);
    }
}
