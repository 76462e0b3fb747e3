/*
 * Shows that lifecycle calls made before init succeeds are held, not dropped. After init they are
 * handed to the user plugin in the order they were made. The handoff order is read from the
 * MergeSDK log lines that end in three exclamation marks.
 */
package com.cyvatix;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cyvatix.mergeSdk.merge.base.Comm;
import com.cyvatix.server.MergeServer;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lifecycle calls wait until init, then reach the user plugin in order; onResume before
 * init starts init. absSDK logs "&lt;call&gt;!!!" (tag MergeSDK, SHOW_LOG) as it hands each to the plugin.
 */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    private static List<String> handedToPlugin() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MergeSDK")) {
            // Keeps only lines of the form on<Name>!!! and strips the marks, leaving the callback
            // names.
            if (item.msg.matches("on\\w+!!!")) {
                out.add(item.msg.substring(0, item.msg.length() - 3));
            }
        }
        return out;
    }

    @Test
    public void callsBeforeInitRunAfterItAndOnResumeStartsInit() throws Exception {
        GameRun.fresh();
        MergeServer.refuseInit("服务器维护中", false);
        GameRun.serve();
        GameRun.grant();
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        GameRun.awaitGame("onResult -10");

        Comm.getInstance().wdonPause(game);
        Comm.getInstance().wdonStop(game);
        Comm.getInstance().wdonActivityResult(7, 0, new Intent());
        // While init stays refused, nothing reaches the plugin.
        assertEquals(new ArrayList<String>(), handedToPlugin());

        Comm.getInstance().wdonResume(game);
        GameRun.awaitGame("onInit");
        // setup's onStart and onResume came before the SDK's own onCreate (run 200 ms after wdInital)
        assertEquals(Arrays.asList("onStart", "onResume", "onCreate", "onPause", "onStop", "onActivityResult"),
                handedToPlugin());

        Comm.getInstance().wdonRestart(game);
        // Index 6 is the handoff right after the six held calls, so a call made after init goes
        // straight through.
        assertEquals("onRestart", handedToPlugin().get(6));
    }
}
