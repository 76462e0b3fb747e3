/*
 * Helpers for driving the SDK's dialogs from tests. view looks an id name up in the dialog's
 * resources, and shows checks that each named view is visible and has content. click clicks a view
 * and drains the main looper so posted work finishes. exitStatus turns a System.exit into a
 * returned status by installing a SecurityManager for the length of the call.
 */
package com.cyvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.security.Permission;

/**
 * Test helper for the SDK's dialogs: finds their views by name as the dialogs do, clicks them as
 * a user does and catches the System.exit that ends the app.
 */
final class Screens {
    private Screens() {
    }

    /** The dialog's view with that id name; null when it has none. */
    static View view(Dialog dialog, String id) {
        Context c = dialog.getContext();
        // getIdentifier gives 0 for an unknown name; findViewById is then skipped and null is
        // returned.
        int res = c.getResources().getIdentifier(id, "id", c.getPackageName());
        return res == 0 ? null : dialog.findViewById(res);
    }

    /** Asserts the dialog is up and shows each named view with something on it (text or placeholder). */
    static void shows(Dialog dialog, String... ids) {
        assertTrue(dialog + " is not showing", dialog.isShowing());
        for (String id : ids) {
            View v = view(dialog, id);
            assertNotNull(id, v);
            assertEquals(id, View.VISIBLE, v.getVisibility());
            // A view counts as drawn when it has a background, is an ImageView with a drawable, or
            // is a TextView with at least one character.
            boolean drawn = v.getBackground() != null
                    || (v instanceof ImageView && ((ImageView) v).getDrawable() != null)
                    || (v instanceof TextView && ((TextView) v).length() > 0);
            assertTrue(id + " is blank", drawn);
        }
    }

    static String text(Dialog dialog, String id) {
        // Throws NullPointerException for an unknown id and ClassCastException when the view is
        // not a TextView.
        return ((TextView) view(dialog, id)).getText().toString();
    }

    static void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        // Clicks often post dismissals or other work; draining the main looper lets them finish
        // before the test checks the state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the action, which must end the app; returns the status it gave System.exit. */
    static int exitStatus(Runnable action) {
        // The old manager is put back in finally, whether the action returns, exits or throws.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Throwing here stops System.exit; the message holds the status after the
                // five-character prefix "exit ".
                throw new SecurityException("exit " + status);
            }

            // Every other check passes, so only exiting is blocked.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // substring(5) drops "exit ", e.g. "exit 0" gives 0.
            return Integer.parseInt(e.getMessage().substring(5));
        } finally {
            System.setSecurityManager(old);
        }
        // Reached only when the action returned normally, so nothing called System.exit.
        fail("the app went on");
        return -1;
    }
}
