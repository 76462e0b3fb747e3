/*
 * Checks the launch path from the splash activity through the privacy prompt to the game activity,
 * all under Robolectric. launchToPrompt builds a splash and polls until the latest dialog is the
 * privacy prompt. The field splash always holds the most recently built splash, and startedGame
 * reads the next intent it started. Because Robolectric's getNextStartedActivity takes the intent
 * off the queue, each check sees only intents started since the last check. The tests cover agree
 * (and how it is remembered), one disagree followed by agree, and two disagrees.
 */
package com.cyvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.cyvatix.splash.SplashActivity;
import com.cyvatix.splash.dialog.PrivateDescDialog;
import com.cyvatix.splash.dialog.PrivateDescExitDialog;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Splash image, then the privacy prompt, then the game. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Replaced on the second launch in agreeStartsTheGameAndIsRemembered, so startedGame then
     * reads that launch's intents.
     */
    private SplashActivity splash;

    /** Launches the splash and waits for its image to fade in and the privacy prompt to show. */
    private Dialog launchToPrompt() throws Exception {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The prompt only comes after the splash image has faded in, so the test polls rather than
        // checking once.
        GameRun.await("the privacy prompt", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof PrivateDescDialog;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private Intent startedGame() {
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void agreeStartsTheGameAndIsRemembered() throws Exception {
        Dialog prompt = launchToPrompt();
        // No game intent may be started while the prompt is still open.
        assertNull(startedGame());
        Screens.click(prompt, "com_hg6kw_bt_agree");
        assertEquals(AppActivity.class.getName(), startedGame().getComponent().getClassName());
        // Agreeing must both start the game and finish the splash.
        assertTrue(splash.isFinishing());

        // The next launch goes to the game once the splash image has shown, with no prompt.
        ShadowDialog.reset();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No prompt appears on this launch, so finishing the splash is the signal that the game
        // was started.
        GameRun.await("the game's start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(AppActivity.class.getName(), startedGame().getComponent().getClassName());
    }

    @Test
    public void disagreeThenAgreeReopensThePrompt() throws Exception {
        Dialog prompt = launchToPrompt();
        Screens.click(prompt, "com_hg6kw_bt_disagree");
        // A disagree replaces the prompt with the exit dialog, which becomes the latest dialog
        // shown.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof PrivateDescExitDialog);
        assertTrue(Screens.text(exit, "com_hg6kw_text").contains("《CyvaTix平台用户协议》"));
        assertNull(startedGame());

        Screens.click(exit, "com_hg6kw_bt_agree");
        // Agreeing in the exit dialog returns to the same prompt object, which is still showing;
        // only the prompt's own agree starts the game.
        assertTrue(prompt.isShowing());
        Screens.click(prompt, "com_hg6kw_bt_agree");
        assertEquals(AppActivity.class.getName(), startedGame().getComponent().getClassName());
    }

    @Test
    public void disagreeTwiceEndsTheApp() throws Exception {
        Dialog prompt = launchToPrompt();
        Screens.click(prompt, "com_hg6kw_bt_disagree");
        final Dialog exit = ShadowDialog.getLatestDialog();
        // The second disagree is expected to end the app with exit status 0.
        assertEquals(0, Screens.exitStatus(new Runnable() {
            @Override
            public void run() {
                Screens.click(exit, "com_hg6kw_bt_disagree");
            }
        }));
        assertTrue(splash.isFinishing());
        // Ending the app finishes the splash without ever starting the game.
        assertNull(startedGame());
    }
}
