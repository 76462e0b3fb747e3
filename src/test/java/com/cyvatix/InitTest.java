/*
 * Covers the SDK's init in four cases. The normal path sends channel info and then activation. A
 * refused init leads to the retry dialog. The application-level attach works without an activity.
 * ISDK.init forwards the channel info to a channel implementation. Every test starts from
 * GameRun.fresh, and the refusal test launches the activity by hand so the server can be armed to
 * refuse before launch.
 */
package com.cyvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.cyvatix.mergeSdk.merge.base.Comm;
import com.cyvatix.mergeSdk.merge.base.ISDK;
import com.cyvatix.mergeSdk.merge.base.absSDK;
import com.cyvatix.mergeSdk.merge.mobile.dialog.ExitDialog;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.server.MergeServer;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Init through Comm (refusal and retry), and ISDK.init's channel info. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Before
    public void setUp() throws Exception {
        GameRun.fresh();
    }

    @Test
    public void initAsksChannelInfoActivatesAndTellsTheGame() throws Exception {
        GameRun.initedGame();
        // Activation can arrive after onInit is already logged, so its hit is waited for
        // separately before the hit list is compared.
        GameRun.await("usactivate", () -> MergeServer.hits().contains("usactivate"));

        // Init sends exactly these two requests, in this order, and nothing else by itself.
        assertEquals(Arrays.asList("usinit", "usactivate"), MergeServer.hits());
        // the merge channel of the shipped developer settings
        assertEquals("8", new JSONObject(MergeServer.lastBody("usinit")).getString("sdkChannelID"));
        assertEquals(Arrays.asList("onInit"), GameRun.game());
    }

    @Test
    public void refusedInitIsReportedAndTheRetryDialogInitsAgain() throws Exception {
        MergeServer.refuseInit("服务器维护中", false);
        GameRun.serve();
        GameRun.grant();
        Robolectric.buildActivity(AppActivity.class).setup();
        GameRun.awaitGame("onResult");
        // A refused init reaches the game as onResult -10 with the server's message, and onInit
        // never appears.
        assertEquals(Arrays.asList("onResult -10 服务器维护中"), GameRun.game());

        // a call before init shows the retry dialog
        Comm.getInstance().wdLogin();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
        assertEquals("初始化未成功，是否重试？", ((TextView) view(dialog, "tipTextView")).getText().toString());
        // The dialog holds back the call: nothing beyond the refused init has reached the server.
        assertFalse(MergeServer.hits().contains("usactivate"));

        view(dialog, "retry").performClick();
        // Retry closes the dialog and runs init again, which this time succeeds.
        assertFalse(dialog.isShowing());
        GameRun.awaitGame("onInit");
        Comm.getInstance().wdLogin();
        GameRun.awaitGame("onLoginResult");
        // The server sees two usinit hits: the refused one and the one from retry.
        assertEquals(2, MergeServer.hits().stream().filter("usinit"::equals).count());
    }

    /** The application-level setup takes the application itself, before any activity. */
    @Test
    public void appAttachTakesTheApplication() {
        absSDK.getInstance().onAppAttachBaseContext(RuntimeEnvironment.getApplication(), GameRun.APP_ID, GameRun.APP_KEY);
        // Meta-data is read through the application alone, before any activity exists.
        assertTrue(absSDK.getInstance().getMetaData().containsKey("MERGE_APP_ID"));
    }

    /** ISDK.init hands initChannelSDK the decoded extension, or null when the info fails or is no JSON. */
    @Test
    public void channelGetsNullForFailedOrBrokenChannelInfo() throws Exception {
        AppActivity game = GameRun.initedGame();
        final List<JSONObject> got = new ArrayList<>();
        // A minimal ISDK that records every JSON object its initChannelSDK receives. The other
        // abstract methods do nothing here.
        ISDK channel = new ISDK() {
            @Override
            public void initChannelSDK(JSONObject jsonObject) {
                got.add(jsonObject);
            }

            @Override public void login() { }
            @Override public void logout() { }
            @Override public void exit() { }
            @Override public void pay(PayParams params) { }
            @Override public void submitExtendData(UserExtraData extraData) { }
            @Override public void onPayResult() { }
        };

        // The first call uses the channel info from the real init, so it receives the decoded
        // extension holding the app id.
        channel.init(game);
        // channel info handed to absSDK directly: a failure code other than 0 (0 absSDK stops itself), then no JSON
        absSDK.getInstance().init("{\"code\":-1,\"msg\":\"渠道关闭\"}");
        channel.init(game);
        // Text that is not JSON must also lead to null rather than an exception.
        absSDK.getInstance().init("<html>502 Bad Gateway</html>");
        channel.init(game);

        assertEquals(3, got.size());
        assertEquals(GameRun.APP_ID, got.get(0).getString("appid"));
        assertNull(got.get(1));
        assertNull(got.get(2));
        assertTrue(GameRun.game().contains("onResult -10 初始化时获取渠道信息失败,MSG:渠道关闭"));
    }

    /**
     * Resource ids are looked up by name in the package of the activity that absSDK holds.
     */
    private static android.view.View view(Dialog dialog, String id) {
        Activity owner = absSDK.getInstance().getContext();
        return dialog.findViewById(owner.getResources().getIdentifier(id, "id", owner.getPackageName()));
    }
}
