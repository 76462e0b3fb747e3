/*
 * Drives Comm's payment calls from start to finish. Each test starts from GameRun.fresh and logs
 * in through GameRun. It then calls wdPay or wdGetOrder and checks the line the game received,
 * through GameRun.awaitGame or last(), and the request bodies MergeServer recorded under each
 * route. MiCommplatform.setPaid decides whether the channel's pay step reports success. Each
 * refusal in payRefusals is checked before the next change of state, so the order of its steps
 * matters.
 */
package com.cyvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvatix.mergeSdk.merge.base.Comm;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.server.MergeServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Paying on this build's channel (Xiaomi): wdPay with and without a new order, wdGetOrder, refusals. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() throws Exception {
        GameRun.fresh();
        // Paid is class-level state on MiCommplatform, so it is cleared here and again in
        // tearDown; a test that leaves it true would make the next test's first payment succeed.
        MiCommplatform.setPaid(false);
    }

    @After
    public void tearDown() {
        MiCommplatform.setPaid(false);
    }

    /** A purchase as the game fills it in. */
    static PayParams params() {
        // A new object on every call, because wdPay writes back into the params it gets (the tests
        // read the order id and notify url back), so a reused one would carry the server's order
        // id into the next payment.
        PayParams p = new PayParams();
        p.setOrderID("game-42");
        p.setPrice(6);
        p.setBuyNum(1);
        p.setRatio(10);
        p.setProductID("gem60");
        p.setProductName("60 gems");
        p.setRoleID("r1");
        p.setRoleName("hero");
        p.setRoleLevel("7");
        p.setServerID("s1");
        p.setServerName("server 1");
        p.setPayNotifyUrl("https://game.example/notify");
        p.setExtension("cp-ext");
        return p;
    }

    /**
     * Used where the reply arrives synchronously, so no await is needed; it throws
     * IndexOutOfBoundsException when the game has received no line yet.
     */
    static String last() {
        List<String> lines = GameRun.game();
        return lines.get(lines.size() - 1);
    }

    @Test
    public void payMakesOrderAndPaysThroughXiaomi() throws Exception {
        GameRun.loggedInGame();
        PayParams p = params();
        // With the channel unpaid, the server order (uspay) is still created first; only the
        // channel step fails, giving the line asserted below.
        Comm.getInstance().wdPay(p, true);
        assertEquals("onResult -50 -18003购买失败", GameRun.awaitGame("onResult -50"));
        JSONObject order = new JSONObject(MergeServer.lastBody("uspay"));
        assertEquals("game-42", order.getString("gameOrder"));
        // The expected 600 comes from params(): price 6, ratio 10, buyNum 1.
        assertEquals(600, order.getInt("money"));
        // what the channel was given: the server's order id and the notify url back from the server
        assertEquals(MergeServer.lastOrderId(), p.getOrderID());
        assertEquals("https://game.example/notify", p.getPayNotifyUrl());

        // New params for a new order, so onPayResult must carry the id the server issued for this
        // second order, which lastOrderId reads after the call.
        MiCommplatform.setPaid(true);
        Comm.getInstance().wdPay(params(), true);
        assertEquals("onPayResult " + MergeServer.lastOrderId(), GameRun.awaitGame("onPayResult"));
    }

    @Test
    public void payByMergeOrderIdUsesTheServersOrder() throws Exception {
        GameRun.loggedInGame();
        // wdGetOrder only creates the server order and returns its id, which must be the one
        // MergeServer last issued.
        String id = Comm.getInstance().wdGetOrder(params());
        assertEquals(MergeServer.lastOrderId(), id);

        // Only the merge order id and a ratio are set; with false as the second argument wdPay
        // looks the order up (usorder) instead of creating one.
        PayParams p = new PayParams();
        p.setMergeOrderID(id);
        p.setRatio(1);
        MiCommplatform.setPaid(true);
        Comm.getInstance().wdPay(p, false);
        assertEquals("onPayResult " + id, GameRun.awaitGame("onPayResult"));
        assertEquals(id, new JSONObject(MergeServer.lastBody("usorder")).getString("orderInfo"));
        // None of these fields were set on p, so the asserts show wdPay filled them from the
        // stored order, whose values came from params() in wdGetOrder.
        assertEquals(id, p.getOrderID());
        assertEquals("gem60", p.getProductID());
        assertEquals(6f, p.getPrice(), 0f);
        assertEquals(1, p.getBuyNum());
        assertEquals("r1", p.getRoleID());
        assertEquals("server 1", p.getServerName());
        assertEquals("https://game.example/notify", p.getPayNotifyUrl());
    }

    @Test
    public void payRefusals() throws Exception {
        // Inited but not logged in, so wdPay must refuse before any server call and at once, since
        // last() is read right away.
        GameRun.initedGame();
        Comm.getInstance().wdPay(params(), true);
        assertEquals("onResult -40 用户未登录", last());

        Comm.getInstance().wdLogin();
        GameRun.awaitGame("onLoginResult");
        PayParams zero = params();
        // A zero ratio is rejected locally; the hits check below shows no uspay request went out.
        zero.setRatio(0);
        Comm.getInstance().wdPay(zero, true);
        assertEquals("onResult -40 ratio不能是0", last());
        assertFalse(MergeServer.hits().contains("uspay"));

        // The next uspay answer carries this message, and the game receives it unchanged.
        MergeServer.refuseNextPay("商品已下架");
        Comm.getInstance().wdPay(params(), true);
        assertEquals("onResult -50 商品已下架", last());

        PayParams unknown = new PayParams();
        unknown.setMergeOrderID("no-such-order");
        unknown.setRatio(10);
        // Unknown merge order id with no new order: the lookup fails and the server's message is
        // passed on.
        Comm.getInstance().wdPay(unknown, false);
        assertEquals("onResult -50 订单不存在", last());

        // a refused token logs the player out
        MergeServer.refuseNextPay("令牌校验失败");
        Comm.getInstance().wdPay(params(), true);
        assertEquals("onResult -50 令牌校验失败", last());
        // The logout after a refused token runs from the main looper, so the looper is drained
        // before the next wdPay can see the player logged out.
        shadowOf(Looper.getMainLooper()).idle();
        Comm.getInstance().wdPay(params(), true);
        assertEquals("onResult -40 用户未登录", last());
    }
}
