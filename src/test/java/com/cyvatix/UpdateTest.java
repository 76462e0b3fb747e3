/*
 * Covers what the game sees when the server's usinit asks for a new version. With isUpdateGame "1"
 * the update is forced: only the update button shows, login is held back, and tapping it downloads
 * the APK through DownloadManager, with a progress dialog and a failure alert. When the APK is
 * already in Download, tapping offers to install it through the file provider instead. With "0"
 * the dialog offers a browser link and a cancel that lets init and login carry on. Each test first
 * sets the server's update answer, then inits the game so the update dialog is the latest dialog.
 */
package com.cyvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.cyvatix.mergeSdk.merge.base.Comm;
import com.cyvatix.mergeSdk.merge.mobile.dialog.UpdateDialog;
import com.cyvatix.server.MergeServer;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

/** The server asks for a new version (usinit isUpdateGame 1 + updateURL). */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * The last path segment, game-2.apk, is the file name the download and install steps expect
     * under Download.
     */
    private static final String APK = "https://dl.vendor.example/game/game-2.apk";

    @Before
    public void setUp() throws Exception {
        GameRun.fresh();
    }

    private static int count(String line) {
        // Counts exact matches only; "onInit" does not count longer lines that begin with it.
        return Collections.frequency(GameRun.game(), line);
    }

    @Test
    public void forcedUpdateBlocksLoginAndDownloadsTheApk() throws Exception {
        MergeServer.setUpdate("1", APK);
        AppActivity game = GameRun.initedGame();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateDialog);
        Screens.shows(update, "com_hg6kw_merge_sdk_update");
        // A forced update has no cancel view in its layout.
        assertNull(Screens.view(update, "com_hg6kw_merge_sdk_can_canel"));

        Comm.getInstance().wdLogin();
        // About 1.5 s of both main-looper time and real time, 30 steps of 50 ms, giving a login
        // that is wrongly let through time to reach the server.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(update.isShowing());
        // Login must not reach the server while the forced update dialog is up.
        assertFalse(MergeServer.hits().contains("uslogin"));

        Screens.click(update, "com_hg6kw_merge_sdk_update");
        DownloadManager dm = (DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        assertEquals(APK, shadowOf(request).getUri().toString());
        // The APK is saved in Download under the URL's file name.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/game-2.apk"));

        // it runs, then fails: the progress closes and a tap on update downloads again
        shadowOf(request).setTotalSize(2 << 20);
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        // A running status makes the progress dialog appear, polled because the download's state
        // is checked asynchronously.
        GameRun.await("the progress", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        // Waits until the progress dialog is no longer the latest dialog, which is when the
        // failure alert has replaced it.
        GameRun.await("the failure", () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下载失败", shadowOf(failed).getMessage().toString());
        assertFalse(progress.isShowing());
        // Closing the alert leaves the update dialog tappable again, and the second tap enqueues a
        // second request; the request count is cumulative, so it reads 2.
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.click(update, "com_hg6kw_merge_sdk_update");
        assertEquals(2, shadowOf(dm).getRequestCount());
    }

    @Test
    public void downloadedApkInstallsThroughTheFileProvider() throws Exception {
        // Creating the file first makes the update tap find an APK already downloaded.
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/game-2.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        MergeServer.setUpdate("1", APK);
        AppActivity game = GameRun.initedGame();
        Dialog update = ShadowDialog.getLatestDialog();
        Screens.click(update, "com_hg6kw_merge_sdk_update");
        // Finding the APK closes the update dialog and asks to install instead of downloading.
        assertFalse(update.isShowing());

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该游戏已经下载了，赶紧去安装吧！", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work the positive button posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is handed over through the mergeSdk file provider's content URI, not as a file
        // path.
        assertEquals("content://com.cyvatix.mergeSdk.fileprovider/download/game-2.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The read grant lets the installer open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void optionalUpdateOpensTheBrowserOrLetsTheGameGoOn() throws Exception {
        MergeServer.setUpdate("0", "https://www.vendor.example/game");
        AppActivity game = GameRun.initedGame();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateDialog);
        // The optional layout shows the update and cancel views and lacks the forced update
        // button.
        Screens.shows(update, "com_hg6kw_merge_sdk_can_update", "com_hg6kw_merge_sdk_can_canel");
        assertNull(Screens.view(update, "com_hg6kw_merge_sdk_update"));

        Screens.click(update, "com_hg6kw_merge_sdk_can_update");
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.vendor.example/game", browser.getDataString());

        // Cancel: the channel plugin inits again and login is no longer held back.
        assertEquals(1, count("onInit"));
        Screens.click(update, "com_hg6kw_merge_sdk_can_canel");
        assertFalse(update.isShowing());
        // Login is tried only after the second init, when it is no longer held back.
        GameRun.await("the plugin's init", () -> count("onInit") == 2);
        Comm.getInstance().wdLogin();
        GameRun.awaitGame("onLoginResult");
        assertFalse(update.isShowing());
    }
}
