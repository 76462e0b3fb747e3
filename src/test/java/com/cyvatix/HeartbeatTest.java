/*
 * Runs the heartbeat task directly against a logged-in game. An ordinary pong leaves the game
 * alone, while the server's event code 0 makes the SDK log the player out.
 */
package com.cyvatix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvatix.mergeSdk.merge.task.UpHeartTask;
import com.cyvatix.server.MergeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** UpHeartTask, the heartbeat a login starts: the server's pong code 0 logs the player out. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {

    @Test
    public void pongCodeZeroLogsOut() throws Exception {
        GameRun.fresh();
        GameRun.loggedInGame();

        // execute().get() blocks until the task's background work ends. Idling the looper then
        // runs its main-thread handling of the result.
        new UpHeartTask(null).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pong", MergeServer.hits().get(MergeServer.hits().size() - 1));
        // Two lines means only onInit and onLoginResult: an ordinary pong tells the game nothing.
        assertEquals(2, GameRun.game().size());

        MergeServer.setEventCode(0);
        new UpHeartTask(null).execute().get();
        GameRun.awaitGame("onLogout");
    }
}
