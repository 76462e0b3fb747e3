/*
 * Configures the window of a splash Activity before its content is set.
 */
package com.cyvatix.splash.sputils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window setup for the splash screen.
 */
public final class ScreenUtils {

    /**
     * Full screen without title, laid out into the display cutout (short edges) on API 28 and up.
     * Call before setContentView.
     */
    public static void adapterCutFullScreen(Activity activity) {
        // requestWindowFeature throws once content has been added, which is why this method must
        // run before setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // layoutInDisplayCutoutMode exists only from API 28, and setAttributes is called again
            // so the window applies the changed mode.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }
}
