/*
 * Checks that role data the game submits reaches both the Xiaomi game-center SDK and the merge
 * server's usrole endpoint, and that game events reach its client endpoint. Each test clears the
 * SDK's singletons first and launches the game through GameRun. It then reads back what
 * MiCommplatform and MergeServer last received. A submission made before login must instead answer
 * the game with -40.
 */
package com.cyvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvatix.mergeSdk.merge.base.Comm;
import com.cyvatix.mergeSdk.merge.base.absSDK;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.server.MergeServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.RoleData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** wdSubmitExtraData (Xiaomi plugin and usrole) and absSDK.submitEvent (usevent). */
@RunWith(RobolectricTestRunner.class)
public class ExtraDataTest {

    @Before
    public void setUp() throws Exception {
        GameRun.fresh();
    }

    /**
     * Builds a complete role record with fixed values. Tests change single fields, such as the
     * role id, to tell one submission from another.
     */
    private static UserExtraData role() {
        UserExtraData d = new UserExtraData();
        d.setDataType("3");
        d.setRoleID("r1");
        d.setRoleName("hero");
        d.setRoleLevel("7");
        d.setServerID("s1");
        d.setServerName("server 1");
        d.setPayLevel("0");
        return d;
    }

    @Test
    public void roleGoesToXiaomiAndServer() throws Exception {
        GameRun.initedGame();
        Comm.getInstance().wdSubmitExtraData(role());
        // Before login the submission is refused locally. The game only hears the -40 answer,
        // which PayTest.last reports as its latest line.
        assertEquals("onResult -40 用户未登录", PayTest.last());

        Comm.getInstance().wdLogin();
        GameRun.awaitGame("onLoginResult");
        UserExtraData d = role();
        d.setRoleID("r2");
        Comm.getInstance().wdSubmitExtraData(d);
        // The role id was changed to r2, so a match proves MiCommplatform recorded this second
        // submission and not an earlier one.
        RoleData mi = MiCommplatform.getLastRoleData();
        assertEquals("r2", mi.getRoleId());
        assertEquals("hero", mi.getRoleName());
        assertEquals("7", mi.getLevel());
        assertEquals("s1", mi.getServerId());
        JSONObject sent = new JSONObject(MergeServer.lastBody("usrole"));
        assertEquals("3", sent.getString("dataType"));
        // The body carries the merge userID that absSDK holds after login, not any id taken from
        // the role record.
        assertEquals(absSDK.getInstance().getUserID(), sent.getString("userID"));
        // The SDK fills in the role creation time itself, as digits only. The assertion message
        // shows the value when it is not.
        assertTrue(d.getRoleCTime(), d.getRoleCTime().matches("\\d+"));
    }

    @Test
    public void refusedRoleShowsMessage() throws Exception {
        GameRun.loggedInGame();
        MergeServer.refuseNextRole("角色名不合法");
        Comm.getInstance().wdSubmitExtraData(role());
        // The refusal text is shown as a toast posted to the main looper. The looper must be idled
        // before the latest toast can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("角色名不合法", ShadowToast.getTextOfLatestToast());

        // a refused token logs the player out
        MergeServer.refuseNextRole("令牌校验失败");
        Comm.getInstance().wdSubmitExtraData(role());
        shadowOf(Looper.getMainLooper()).idle();
        // The token refusal logged the player out, so this third submission meets a logged-out SDK
        // and gets -40.
        Comm.getInstance().wdSubmitExtraData(role());
        assertEquals("onResult -40 用户未登录", PayTest.last());
    }

    @Test
    public void eventGoesToServer() throws Exception {
        GameRun.initedGame();
        absSDK.getInstance().submitEvent("level_up", "u1", "r1", "{\"lv\":8}");
        assertEquals("onResult -40 用户未登录", PayTest.last());

        Comm.getInstance().wdLogin();
        GameRun.awaitGame("onLoginResult");
        absSDK.getInstance().submitEvent("level_up", "u1", "r1", "{\"lv\":8}");
        // Events go to the client endpoint. The data string is passed through unchanged as text,
        // not merged into the body as JSON.
        JSONObject sent = new JSONObject(MergeServer.lastBody("client"));
        assertEquals("level_up", sent.getString("eventId"));
        assertEquals("r1", sent.getString("roleID"));
        assertEquals("{\"lv\":8}", sent.getString("data"));
    }
}
