/*
 * Checks wdLogout on the Xiaomi path. A logged-in player is logged out and can log in again, while
 * a logout without a login answers -40 and starts a login.
 */
package com.cyvatix;

import static org.junit.Assert.assertEquals;

import com.cyvatix.mergeSdk.merge.base.Comm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** wdLogout through the Xiaomi plugin; before login. (The 6kw platform's logout: LoginTest.) */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void setUp() throws Exception {
        GameRun.fresh();
    }

    @Test
    public void logoutReachesTheGameAndAllowsANewLogin() throws Exception {
        GameRun.loggedInGame();
        Comm.getInstance().wdLogout();
        GameRun.awaitGame("onLogout");

        Comm.getInstance().wdLogin();
        // awaitGame would match the first onLoginResult, so the test waits for a fourth line
        // instead: onInit, onLoginResult, onLogout, then the new login.
        GameRun.await("second login", () -> GameRun.game().size() == 4);
        assertEquals("onLoginResult", GameRun.game().get(3).split(" ")[0]);
    }

    /** Not logged in: -40, and the SDK starts a login itself. */
    @Test
    public void logoutBeforeLoginAnswersMinus40ThenLogsIn() throws Exception {
        GameRun.initedGame();
        Comm.getInstance().wdLogout();
        GameRun.awaitGame("onLoginResult");
        // Only the first two lines are compared, because the login the SDK starts follows them.
        assertEquals(Arrays.asList("onInit", "onResult -40 用户未登录"), GameRun.game().subList(0, 2));
    }
}
