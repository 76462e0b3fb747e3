/*
 * Covers ExitDialog, which wdLogin shows after the server refused init, with its exit and retry
 * buttons, and LoadingDialog's builder options for the message and the progress bar. Views are
 * looked up and clicked through the Screens helper.
 */
package com.cyvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.cyvatix.mergeSdk.merge.base.Comm;
import com.cyvatix.mergeSdk.merge.mobile.dialog.ExitDialog;
import com.cyvatix.mergeSdk.merge.mobile.dialog.LoadingDialog;
import com.cyvatix.server.MergeServer;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** ExitDialog (the SDK's retry prompt) and LoadingDialog. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void exitDialogEndsTheAppOrRetriesInit() throws Exception {
        GameRun.fresh();
        GameRun.serve();
        GameRun.grant();
        // The server is set to refuse init before the Activity starts, so its first init reports
        // -10 with this message.
        MergeServer.refuseInit("维护中", false);
        Robolectric.buildActivity(AppActivity.class).setup();
        GameRun.awaitGame("onResult -10 维护中");

        // After a failed init, wdLogin shows the retry prompt instead of logging in; idle runs the
        // posted show.
        Comm.getInstance().wdLogin();
        shadowOf(Looper.getMainLooper()).idle();
        final Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog);
        Screens.shows(exit, "tipTextView", "exit", "retry");
        assertEquals("初始化未成功，是否重试？", Screens.text(exit, "tipTextView"));
        assertEquals("退出游戏", Screens.text(exit, "exit"));
        assertEquals("重试", Screens.text(exit, "retry"));
        // It is not cancelable, so back or outside taps cannot dismiss it without a choice.
        assertFalse(shadowOf(exit).isCancelable());
        // exitStatus captures the status the exit click ends the process with; 0 is expected.
        assertEquals(0, Screens.exitStatus(new Runnable() {
            @Override
            public void run() {
                Screens.click(exit, "exit");
            }
        }));
        assertFalse(exit.isShowing());

        // The next call builds a new dialog in place of the old one; its retry inits again.
        Comm.getInstance().wdLogin();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog retry = ShadowDialog.getLatestDialog();
        assertNotSame(exit, retry);
        // Retry closes the dialog and runs init again, which this time reaches onInit.
        Screens.click(retry, "retry");
        assertFalse(retry.isShowing());
        GameRun.awaitGame("onInit");
    }

    @Test
    public void loadingDialogShowsItsMessageAndTheBarOnlyWhenAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With only setMessage, the message is shown and the bar stays GONE by default.
        Dialog plain = new LoadingDialog.Builder(activity).setMessage("加载中").create();
        plain.show();
        Screens.shows(plain, "tipTextView");
        assertEquals("加载中", Screens.text(plain, "tipTextView"));
        assertEquals(View.GONE, Screens.view(plain, "ProgressBar").getVisibility());
        // Like ExitDialog, LoadingDialog cannot be dismissed by cancelling.
        assertFalse(shadowOf(plain).isCancelable());

        // The two flags are independent: here the bar is shown and the message hidden.
        Dialog bar = new LoadingDialog.Builder(activity).setShowProgressBar(true).setShowMessage(false).create();
        bar.show();
        assertEquals(View.VISIBLE, Screens.view(bar, "ProgressBar").getVisibility());
        assertEquals(View.GONE, Screens.view(bar, "tipTextView").getVisibility());
    }
}
