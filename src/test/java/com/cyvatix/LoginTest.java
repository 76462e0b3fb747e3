/*
 * Tests wdLogin end to end. The channel login yields an account, the SDK sends it as the extension
 * of uslogin, and the server's token reaches the game in onLoginResult. Which channel handles the
 * login follows the sdkChannelID the server returns at init, so that value must be set before the
 * game is launched.
 */
package com.cyvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.cyvatix.mergeSdk.merge.base.Comm;
import com.cyvatix.server.MergeServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** wdLogin through the Xiaomi plugin or the 6kw platform, verified by the server's uslogin. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        GameRun.fresh();
    }

    /** The token the game got (its listener logs "onLoginResult <token json>"). */
    private static JSONObject token(String line) throws Exception {
        // Strips the fixed prefix and parses the rest of the line as JSON.
        return new JSONObject(line.substring("onLoginResult ".length()));
    }

    /** The channel account that the last uslogin carried. */
    private static JSONObject channelAccount() throws Exception {
        // The extension is a JSON string inside the JSON body, so it is parsed twice.
        return new JSONObject(new JSONObject(MergeServer.lastBody("uslogin")).getString("extension"));
    }

    @Test
    public void xiaomiAccountVerifiedByServerThenSecondLoginRefused() throws Exception {
        GameRun.initedGame();
        Comm.getInstance().wdLogin();
        JSONObject token = token(GameRun.awaitGame("onLoginResult"));

        JSONObject account = channelAccount();
        // Only the Xiaomi account carries a session.
        assertTrue(account.has("session"));
        assertTrue(token.getBoolean("suc"));
        assertEquals(account.getString("uid"), token.getString("sdkUserID"));
        assertNotEquals("0", token.getString("userID"));
        // Channel 8 is what the shipped settings give when the server does not override it.
        assertEquals("8", token.getString("channelId"));

        Comm.getInstance().wdLogin();
        assertEquals("onResult -90 用户已登录！", GameRun.game().get(GameRun.game().size() - 1));
    }

    @Test
    public void serverAssigningChannel2LogsInThroughThe6kwPlatform() throws Exception {
        MergeServer.setSdkChannelID(2);
        GameRun.initedGame();
        // the Xiaomi plugin and the 6kw platform each report their init
        GameRun.await("6kw init", () -> GameRun.game().equals(Arrays.asList("onInit", "onInit")));

        Comm.getInstance().wdLogin();
        JSONObject token = token(GameRun.awaitGame("onLoginResult"));
        JSONObject account = channelAccount();
        assertFalse(account.has("session"));
        assertEquals(account.getString("uid"), token.getString("sdkUserID"));
        assertEquals(account.getString("username"), token.getString("sdkUserName"));

        // the platform's logout reaches the game
        Comm.getInstance().wdLogout();
        GameRun.awaitGame("onLogout");
    }

    @Test
    public void loginTheServerRefusesLeavesTheGameLoggedOut() throws Exception {
        GameRun.initedGame();
        // Registering the app again with another key makes the SDK's signature fail on the server.
        // The game then gets -60 and no token.
        MergeServer.addApp(GameRun.APP_ID, "another-key");   // the server no longer accepts the app's sign
        Comm.getInstance().wdLogin();
        GameRun.awaitGame("onResult");
        assertEquals(Arrays.asList("onInit", "onResult -60 msg:sign error"), GameRun.game());

        // Restoring the key shows that the refusal left nothing behind that blocks a new login.
        MergeServer.addApp(GameRun.APP_ID, GameRun.APP_KEY);
        Comm.getInstance().wdLogin();
        GameRun.awaitGame("onLoginResult");
    }
}
