/*
 * Checks that the game's user calls reach the plugins configured in the app's own plugin list, and
 * that Xiaomi's exit ends the process. The first test ships types 1, 2 and 4 and makes the calls
 * in a fixed order. It then compares the full ordered record in Plugins.calls. This also shows
 * that the share made before login never reached the share plugin, and that the login-related
 * calls with no record (init, login) were not recorded. The second test shows the kill is posted
 * to the main looper rather than done inside wdExit.
 */
package com.cyvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;

import com.cyvatix.mergeSdk.merge.base.Comm;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.plugins.Plugins;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;

/** The game's user calls reach the configured user and share plugins; Xiaomi's exit. */
@RunWith(RobolectricTestRunner.class)
public class UserCallsTest {

    @Before
    public void setUp() throws Exception {
        GameRun.fresh();
    }

    @Test
    public void userCallsReachThePlugins() throws Exception {
        // Shipped before the game inits, so the plugin list is in place when the plugins load;
        // ship also clears the call record.
        Plugins.ship("1=com.cyvatix.plugins.Plugins$User", "2=com.cyvatix.channel.xiaomi.XiaoMiPay",
                "4=com.cyvatix.plugins.Plugins$Share");
        AppActivity game = GameRun.initedGame();
        Comm comm = Comm.getInstance();
        ShareParams params = new ShareParams();

        comm.wdShare(params);
        // Share before login is refused with -40 and never reaches the Share plugin; the final
        // list has only one share entry.
        assertEquals("onResult -40 用户未登录", GameRun.awaitGame("onResult"));
        comm.wdLogin("cd");
        comm.wdSwitchLogin();
        comm.wdRealName();
        comm.wdPostGiftCode("G1");
        comm.wdQueryAntiAddiction();
        comm.wdonPassKeyGameCard(game);
        // Runs calls that were posted to the main looper so they are recorded before login.
        shadowOf(Looper.getMainLooper()).idle();
        comm.wdLogin();
        // Plugins.User.login reports account "7", which lets the next share through.
        GameRun.awaitGame("onLoginResult");
        comm.wdShare(params);
        shadowOf(Looper.getMainLooper()).idle();
        comm.wdExit();

        // The share entry carries the identity hash of params, proving the plugin got this very
        // object.
        assertEquals(Arrays.asList("loginCustom cd", "switchLogin", "realNameRegister", "postGiftCode G1",
                "queryAntiAddiction", "onPassKeyGameCard AppActivity", "share " + System.identityHashCode(params),
                "exit"), Plugins.calls());
    }

    @Test
    public void xiaomiExitEndsTheProcess() throws Exception {
        GameRun.initedGame();
        // Clears earlier kills so the assertions see only this wdExit.
        ShadowProcess.clearKilledProcesses();
        Comm.getInstance().wdExit();
        // Right after wdExit the process is still alive; the kill only happens when the main
        // looper runs.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
