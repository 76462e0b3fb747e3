/*
 * Exercises the dialog classes in merge.dialog and UpdateDialog: the exit-or-retry dialog, the
 * two-step permission explanation, and the update prompt in its forced and optional forms. Views
 * are found and clicked through Screens. Exits are caught with Screens.exitStatus, so a dialog
 * that ends the process can still be tested. setUp starts the server but grants no permissions,
 * which the permission test relies on.
 */
package com.cyvatix;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.cyvatix.mergeSdk.merge.UpdateDialog;
import com.cyvatix.mergeSdk.merge.dialog.ExitDialog;
import com.cyvatix.mergeSdk.merge.dialog.PermissionDescAgainDialog;
import com.cyvatix.mergeSdk.merge.dialog.PermissionDescDialog;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

/** The old-version screens kept in the build (merge/dialog/*, merge/UpdateDialog). */
@RunWith(RobolectricTestRunner.class)
public class OldDialogsTest {

    @Before
    public void setUp() throws Exception {
        GameRun.fresh();
        GameRun.serve();
    }

    @Test
    public void oldExitDialogRetriesOrEndsTheApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] retried = new boolean[1];
        // The builder's message, labels and retry listener are what the dialog's views show and
        // call.
        final Dialog dialog = new ExitDialog.Builder(activity).setMessage("网络异常").setExit("退出").setRetry("重试")
                .setRetryListener(new ExitDialog.RetryClickListener() {
                    @Override
                    public void onRetryClick() {
                        retried[0] = true;
                    }
                }).create();
        dialog.show();
        Screens.shows(dialog, "tipTextView", "exit", "retry");
        assertEquals("网络异常", Screens.text(dialog, "tipTextView"));
        Screens.click(dialog, "retry");
        assertTrue(retried[0]);
        // exitStatus runs the click and returns the status it caught; the exit button ends the app
        // with status 0.
        assertEquals(0, Screens.exitStatus(new Runnable() {
            @Override
            public void run() {
                Screens.click(dialog, "exit");
            }
        }));
    }

    @Test
    public void oldPermissionPromptsRequestThenInit() throws Exception {
        // The game started without the permissions: its own request (code 8) waits.
        final AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Idling 250 ms of looper time lets the delayed startup work run, including the game's own
        // permission request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        PermissionDescDialog prompt = new PermissionDescDialog(game);
        prompt.show();
        Screens.shows(prompt, "com_hg6kw_id_cancel", "com_hg6kw_id_sure");
        // Cancel on the first prompt does not give up; it opens PermissionDescAgainDialog.
        Screens.click(prompt, "com_hg6kw_id_cancel");
        final Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof PermissionDescAgainDialog);
        Screens.shows(again, "com_hg6kw_id_cancel", "com_hg6kw_id_sure");
        // Sure on the second prompt leads back to a first-style prompt.
        Screens.click(again, "com_hg6kw_id_sure");
        Dialog back = ShadowDialog.getLatestDialog();
        assertTrue(back instanceof PermissionDescDialog);

        // The request made at launch is kept, to prove the sure button makes a new one.
        ShadowActivity.PermissionsRequest own = shadowOf(game).getLastRequestedPermission();
        Screens.click(back, "com_hg6kw_id_sure");
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertNotSame(own, request);
        String[] asked = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};
        // The prompt asks with code 8, which the game's onRequestPermissionsResult takes to carry
        // on with startup.
        assertEquals(8, request.requestCode);
        assertArrayEquals(asked, request.requestedPermissions);
        // Reporting both permissions as granted resumes the held startup, which then inits.
        game.onRequestPermissionsResult(8, asked, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});
        GameRun.awaitGame("onInit");

        // Cancel on the first prompt and then cancel on the second ends the app with status 0 and
        // finishes the activity.
        new PermissionDescDialog(game).show();
        Screens.click(ShadowDialog.getLatestDialog(), "com_hg6kw_id_cancel");
        final Dialog last = ShadowDialog.getLatestDialog();
        assertEquals(0, Screens.exitStatus(new Runnable() {
            @Override
            public void run() {
                Screens.click(last, "com_hg6kw_id_cancel");
            }
        }));
        assertTrue(game.isFinishing());
    }

    @Test
    public void oldUpdateDialogLayoutsAndCancel() throws Exception {
        AppActivity game = GameRun.initedGame();
        // Passing "1" gives the forced layout with no cancel view. Passing "0" gives the optional
        // layout.
        Dialog forced = new UpdateDialog(game, "https://dl.vendor.example/game/game-2.apk", "1");
        forced.show();
        Screens.shows(forced, "com_hg6kw_merge_sdk_update");
        assertNull(Screens.view(forced, "com_hg6kw_merge_sdk_can_canel"));
        forced.dismiss();

        Dialog optional = new UpdateDialog(game, "https://dl.vendor.example/game/game-2.apk", "0");
        optional.show();
        Screens.shows(optional, "com_hg6kw_merge_sdk_can_update", "com_hg6kw_merge_sdk_can_canel");
        Screens.click(optional, "com_hg6kw_merge_sdk_can_canel");
        assertFalse(optional.isShowing());
        // Cancelling the optional update lets startup go on to the plugin's init, which appears as
        // the second onInit.
        GameRun.await("the plugin's init", () -> Collections.frequency(GameRun.game(), "onInit") == 2);
    }
}
