/*
 * Walks a Context's chain of base contexts to find the Activity that owns it.
 */
package com.cyvatix.splash.sputils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the Activity behind a Context.
 */
public final class ContextUtils {

    /**
     * Unwraps ContextWrapper layers until an Activity is reached; null when there is none
     * (for example the application context).
     */
    public static Activity getActivityFromContext(Context context) {
        // The loop stops at the first context that is not a wrapper; for example, a
        // ContextThemeWrapper around an Activity takes one step, while the Application context
        // reaches its non-wrapper base and returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
