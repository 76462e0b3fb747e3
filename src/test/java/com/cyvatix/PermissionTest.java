/*
 * Checks AppActivity's runtime permission flow. launch() builds the activity, sets IS_FX in
 * absSDK's metadata and runs the looper past the SDK's delayed init. After that, either the
 * PermissionDescDialog prompt is up (IS_FX true) or the request has gone out directly. Tests then
 * click dialog buttons through Screens, return results through onRequestPermissionsResult with
 * request code 8 and wait for onInit through GameRun. MergeServer's hits show whether the init
 * call (usinit) was made, and MergeSDK log lines show which permission callback ran.
 */
package com.cyvatix;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.cyvatix.mergeSdk.merge.base.absSDK;
import com.cyvatix.mergeSdk.merge.mobile.dialog.PermissionDescAgainDialog;
import com.cyvatix.mergeSdk.merge.mobile.dialog.PermissionDescDialog;
import com.cyvatix.mergeSdk.merge.mobile.dialog.PermissionDialog;
import com.cyvatix.server.MergeServer;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The permission prompts, the runtime request and its result. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    /**
     * The permissions, in order, that the request must carry; the same array is passed back with
     * the results.
     */
    private static final String[] ASKED = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() throws Exception {
        GameRun.fresh();
        GameRun.serve();
    }

    /** Launches the game; IS_FX is set before the SDK's delayed init (200 ms) reads it. */
    private static AppActivity launch(boolean fx) {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        absSDK.getInstance().getMetaData().putBoolean("IS_FX", fx);
        // 250 ms of looper time passes the 200 ms delay, so on return the prompt or the request is
        // already in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return game;
    }

    /**
     * True when a MergeSDK log entry equals msg exactly; the SDK's permission callbacks are told
     * apart by these log lines.
     */
    private static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MergeSDK")) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void firstStartPromptThenGrantedRequestInits() throws Exception {
        AppActivity game = launch(true);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof PermissionDescDialog);
        Screens.shows(prompt, "com_hg6kw_id_cancel", "com_hg6kw_id_sure");
        // Nothing is requested while the prompt is up; the request only follows the user's
        // confirm.
        assertNull(shadowOf(game).getLastRequestedPermission());

        Screens.click(prompt, "com_hg6kw_id_sure");
        assertFalse(prompt.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // The activity requests with code 8, and the results below are sent back with the same
        // code.
        assertEquals(8, request.requestCode);
        assertArrayEquals(ASKED, request.requestedPermissions);
        // Init waits for the permission result, so there is no usinit yet.
        assertFalse(MergeServer.hits().contains("usinit"));

        // Both granted: onPermissionsAccess is logged and init completes.
        game.onRequestPermissionsResult(8, ASKED, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});
        GameRun.awaitGame("onInit");
        assertTrue(logged("onPermissionsAccess"));

        // The next start: no prompt any more, and with the permissions held no request either.
        GameRun.fresh();
        GameRun.serve();
        // The permissions are granted up front and the prompt was already accepted in the first
        // launch, so this launch shows no dialog and makes no request.
        GameRun.grant();
        // Clears the first launch's dialog, so getLatestDialog below only sees this launch.
        ShadowDialog.reset();
        game = launch(true);
        GameRun.awaitGame("onInit");
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(game).getLastRequestedPermission());
    }

    @Test
    public void cancelAsksAgainWhoseSureReturnsAndCancelEnds() throws Exception {
        final AppActivity game = launch(true);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Cancel on the first prompt replaces it with PermissionDescAgainDialog.
        Screens.click(prompt, "com_hg6kw_id_cancel");
        assertFalse(prompt.isShowing());
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof PermissionDescAgainDialog);
        Screens.shows(again, "com_hg6kw_id_cancel", "com_hg6kw_id_sure");

        // Sure on the second prompt brings the first prompt back, not the request.
        Screens.click(again, "com_hg6kw_id_sure");
        assertFalse(again.isShowing());
        prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof PermissionDescDialog);
        assertTrue(prompt.isShowing());

        // Cancelling the first prompt again opens the second one, whose cancel ends the app with
        // System.exit(0), caught by exitStatus.
        Screens.click(prompt, "com_hg6kw_id_cancel");
        final Dialog last = ShadowDialog.getLatestDialog();
        assertEquals(0, Screens.exitStatus(new Runnable() {
            @Override
            public void run() {
                Screens.click(last, "com_hg6kw_id_cancel");
            }
        }));
        // The activity finishes, and neither the request nor init happens.
        assertTrue(game.isFinishing());
        assertNull(shadowOf(game).getLastRequestedPermission());
        assertFalse(MergeServer.hits().contains("usinit"));
    }

    @Test
    public void deniedOrNeverAskAgainStillInits() throws Exception {
        // IS_FX off: no prompt, the request goes out at once.
        AppActivity game = launch(false);
        assertNull(ShadowDialog.getLatestDialog());
        // With a rationale allowed for the denied permission, the SDK logs onPermissionsDismiss;
        // with it false in the second launch it logs onDismissAsk. Init still finishes in both
        // cases.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(READ_PHONE_STATE, true);
        // Only READ_PHONE_STATE is denied, the permission whose rationale flag is set.
        game.onRequestPermissionsResult(8, ASKED, new int[] {PERMISSION_DENIED, PERMISSION_GRANTED});
        GameRun.awaitGame("onInit");
        assertTrue(logged("onPermissionsDismiss"));
        assertFalse(logged("onDismissAsk"));

        GameRun.fresh();
        GameRun.serve();
        game = launch(false);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(READ_PHONE_STATE, false);
        game.onRequestPermissionsResult(8, ASKED, new int[] {PERMISSION_DENIED, PERMISSION_GRANTED});
        GameRun.awaitGame("onInit");
        assertTrue(logged("onDismissAsk"));
        assertFalse(logged("onPermissionsDismiss"));
    }

    @Test
    public void permissionDialogGoesOnOrOpensSettings() throws Exception {
        final AppActivity game = launch(false);
        // PermissionDialog is built and shown directly here rather than reached through the
        // prompts.
        PermissionDialog dialog = new PermissionDialog(game);
        dialog.show();
        Screens.shows(dialog, "com_hg6kw_merge_sdk_permission_text", "com_hg6kw_merge_sdk_permission_ok",
                "com_hg6kw_merge_sdk_permission_no_request");
        assertTrue(Screens.text(dialog, "com_hg6kw_merge_sdk_permission_text").startsWith("请允许本应用获取您的设备使用权限"));
        // no_request closes the dialog and lets init go on to onInit.
        Screens.click(dialog, "com_hg6kw_merge_sdk_permission_no_request");
        assertFalse(dialog.isShowing());
        GameRun.awaitGame("onInit");

        final PermissionDialog again = new PermissionDialog(game);
        again.show();
        // ok opens the app's settings page and then exits with status 0; the started intent is
        // still recorded and checked below.
        assertEquals(0, Screens.exitStatus(new Runnable() {
            @Override
            public void run() {
                Screens.click(again, "com_hg6kw_merge_sdk_permission_ok");
            }
        }));
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings page is opened for the test app's own package.
        assertEquals("package:com.cyvatix.mergeSdk", settings.getDataString());
    }
}
