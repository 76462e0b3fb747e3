/*
 * Pays through the 6kw platform from the game's side and checks what the game listener and the
 * merge server see. Two setups are covered. The first keeps the shipped merge channel and has the
 * server answer sdkChannelID 2. The second forces merge channel 15 by reflection before init
 * reaches the server. The paid flags on CyvaTixChannelSDK and CyvaTixPaySDK are static, so they
 * are cleared before and after every test. payAndConfirm is the shared ending: it pays, marks that
 * order paid on the server, and expects both onPayResult and an uscheckpay request for the same
 * order id.
 */
package com.cyvatix;

import static org.junit.Assert.assertEquals;

import com.cyvatix.mergeSdk.merge.base.Comm;
import com.cyvatix.mergeSdk.merge.base.absSDK;
import com.cyvatix.sdk.CyvaTixChannelSDK;
import com.cyvatix.sdk.inner.platform.ControlCenter;
import com.cyvatix.sdk.pay.CyvaTixPaySDK;
import com.cyvatix.server.MergeServer;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Paying through the 6kw platform: the platform channel (server answers sdkChannelID 2 to this
 * merge channel 8) and Do6kwanPay (merge channel 15).
 */
@RunWith(RobolectricTestRunner.class)
public class SixKwPayTest {

    @Before
    public void setUp() throws Exception {
        GameRun.fresh();
        // Both flags start false so each test first sees the unpaid outcome unless it sets one
        // itself; a flag left true by an earlier test would skip that path.
        CyvaTixChannelSDK.setPaid(false);
        CyvaTixPaySDK.setPaid(false);
    }

    @After
    public void tearDown() {
        // Cleared again afterwards because these flags outlive the test in the same JVM and other
        // test classes pay too.
        CyvaTixChannelSDK.setPaid(false);
        CyvaTixPaySDK.setPaid(false);
    }

    /**
     * Pays (the server marks the new order paid as the player pays): the game hears of the order
     * once uscheckpay confirmed it.
     */
    private static void payAndConfirm() throws Exception {
        Comm.getInstance().wdPay(PayTest.params(), true);
        // The order id is read back from the server, since the game never learns it before the pay
        // result.
        String id = MergeServer.lastOrderId();
        MergeServer.markPaid(id);
        // awaitGame returns the game line it waited for, so the whole line, id included, is
        // compared.
        assertEquals("onPayResult " + id, GameRun.awaitGame("onPayResult"));
        // The confirmation request must name the same order the server just marked paid, which
        // ties onPayResult to uscheckpay.
        assertEquals(id, new JSONObject(MergeServer.lastBody("uscheckpay")).getString("orderID"));
    }

    @Test
    public void platformChannelPaysAndChecksWithServer() throws Exception {
        // Must be set before the game inits, because the server's answer to init is what picks the
        // platform channel.
        MergeServer.setSdkChannelID(2);
        GameRun.loggedInGame();
        Comm.getInstance().wdPay(PayTest.params(), true);
        // With the channel flag still false the pay ends in -50 with its message, and no order is
        // confirmed.
        assertEquals("onResult -50 支付未完成", GameRun.awaitGame("onResult -50"));

        // Only the channel SDK flag is set here; the merge channel 15 tests set CyvaTixPaySDK
        // instead, so each path is shown to pay through its own SDK.
        CyvaTixChannelSDK.setPaid(true);
        payAndConfirm();
    }

    @Test
    public void platformResultCodesAreRemapped() throws Exception {
        MergeServer.setSdkChannelID(2);
        GameRun.initedGame();
        // Lines already in the game log are counted first, so the assertion compares only the six
        // lines this loop adds.
        int before = GameRun.game().size();
        // The order holds -5 back to the end; the expected list shows -1→-10, -2→-30, -3→-50,
        // -4→-70, -6→-100, while -5 reaches the game unchanged.
        for (int code : new int[]{-1, -2, -3, -4, -6, -5}) {
            ControlCenter.getInstance().onResult(code, "m", 0);
        }
        List<String> lines = GameRun.game();
        assertEquals("[onResult -10 m, onResult -30 m, onResult -50 m, onResult -70 m, onResult -100 m, onResult -5 m]",
                lines.subList(before, lines.size()).toString());
    }

    /**
     * Account login (isCheckAccountPwd counts for merge channel 15 only) on a build whose developer
     * settings say MERGE_CHANNEL=15 (the shipped one says 8); the server gives the account sdkChannelID.
     */
    private static void accountLoginOnMergeChannel15(int sdkChannelID) throws Exception {
        // All server answers are set before serve and before the activity starts, because init and
        // login read them from the server.
        MergeServer.setCheckAccountPwd("1");
        MergeServer.setInitAccount("player01", "secret01");
        MergeServer.setSdkChannelID(sdkChannelID);
        GameRun.serve();
        GameRun.grant();
        // Building the activity to setup runs its create path, which is where the game calls
        // wdInital.
        Robolectric.buildActivity(AppActivity.class).setup();
        // after wdInital read the settings, before its delayed init reaches the server
        Field mergeChannel = absSDK.class.getDeclaredField("mergeChannel");
        mergeChannel.setAccessible(true);
        // It is set on the absSDK singleton, the instance the login and pay calls below go
        // through.
        mergeChannel.set(absSDK.getInstance(), "15");
        GameRun.awaitGame("onInit");
        Comm.getInstance().wdLogin();
        GameRun.awaitGame("onLoginResult");
    }

    @Test
    public void mergeChannel15PaysThroughDo6kwanPay() throws Exception {
        // Even though the account's sdkChannelID is 8, the merge channel 15 build pays through
        // Do6kwanPay.
        accountLoginOnMergeChannel15(8);
        Comm.getInstance().wdPay(PayTest.params(), true);
        // The pay SDK flag is still false, so this first pay must end unpaid with -50.
        assertEquals("onResult -50 支付未完成", GameRun.awaitGame("onResult -50"));

        CyvaTixPaySDK.setPaid(true);
        payAndConfirm();
    }

    @Test
    public void mergeChannel15AccountOfPayChannel15AlsoPaysThroughDo6kwanPay() throws Exception {
        // The account comes back with sdkChannelID 15 and is paid on the first try, with no unpaid
        // step before it.
        accountLoginOnMergeChannel15(15);
        CyvaTixPaySDK.setPaid(true);
        payAndConfirm();
    }

    /** The server goes away after the order: the confirmation gets no answer, the game still hears back. */
    @Test
    public void mergeChannel15UnansweredConfirmationStillReachesTheGame() throws Exception {
        accountLoginOnMergeChannel15(8);
        CyvaTixPaySDK.setPaid(true);
        Comm.getInstance().wdPay(PayTest.params(), true);
        // Waits until the server has recorded the order, so the stop lands after the order and
        // before its confirmation.
        GameRun.await("the order", () -> MergeServer.lastOrderId() != null);
        // lastOrderId is read after stop, so the recorded order id must survive the server
        // stopping.
        MergeServer.stop();
        assertEquals("onPayResult " + MergeServer.lastOrderId(), GameRun.awaitGame("onPayResult"));
    }
}
