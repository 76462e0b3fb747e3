/*
 * Drives XiaoMiSDK with scripted MiCommplatform result codes and the 6kw login with different
 * channel-info key sets, then checks the game's callback lines and the extension posted to
 * uslogin.
 */
package com.cyvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.cyvatix.channel.xiaomi.XiaoMiSDK;
import com.cyvatix.mergeSdk.merge.base.Comm;
import com.cyvatix.mergeSdk.merge.base.absSDK;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.utils.EncryptUtils;
import com.cyvatix.server.MergeServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Xiaomi's login and pay codes and the 6kw channel-info keys (6kw's code remap: SixKwPayTest). */
@RunWith(RobolectricTestRunner.class)
public class ChannelAdaptersTest {

    @Before
    public void setUp() throws Exception {
        GameRun.fresh();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void xiaomiLoginAndPayCodes() throws Exception {
        GameRun.initedGame();
        XiaoMiSDK xiaomi = XiaoMiSDK.getInstance();
        // answerNext queues the code MiCommplatform answers the next call with; every call is
        // followed by idle so its result is delivered before the next one.
        for (int code : new int[]{-18006, -12, 7}) {
            MiCommplatform.answerNext(code);
            xiaomi.login();
            idle();
        }
        for (int code : new int[]{-18006, -18004, 7}) {
            MiCommplatform.answerNext(code);
            xiaomi.pay(new PayParams());
            idle();
        }
        // The list has four entries for six calls, because neither -18006 answer produces a game
        // line.
        assertEquals(Arrays.asList("onInit", "onResult -30 -12,取消登录", "onResult -30 7,登录错误",
                "onResult 60 -18004取消购买", "onResult -50 7购买出错"), GameRun.game());
    }

    /**
     * The 6kw login after the channel info gave these keys: the extension the platform signed in
     * with (uid from the app id, token with the key).
     */
    private static JSONObject sixKwLoginWith(String keys) throws Exception {
        GameRun.fresh();
        GameRun.initedGame();
        // The key JSON is Base64-encoded with NO_WRAP into extension, the form in which init reads
        // it.
        JSONObject data = new JSONObject().put("sdkChannelID", 2).put("subChannelId", "0")
                .put("extension", Base64.encodeToString(keys.getBytes("UTF-8"), Base64.NO_WRAP));
        // init is called directly with a code 1 reply, and the main looper is then idled so its
        // work is finished before wdLogin.
        absSDK.getInstance().init(new JSONObject().put("code", 1).put("msg", "success").put("data", data).toString());
        idle();
        Comm.getInstance().wdLogin();
        GameRun.awaitGame("onLoginResult");
        // The extension in the uslogin body is itself a JSON string, so it is parsed twice.
        return new JSONObject(new JSONObject(MergeServer.lastBody("uslogin")).getString("extension"));
    }

    @Test
    public void sixKwChannelInfoKeys() throws Exception {
        // lower and upper give the same id and key under different names, so they sign
        // identically; both equals lower, so appid and cpLoginKey win over APPID and APPSECRET.
        // otherKey changes only the key (same uid, different token) and otherId changes only the
        // id.
        JSONObject lower = sixKwLoginWith("{\"appid\":\"2002\",\"cpLoginKey\":\"k2\"}");
        JSONObject upper = sixKwLoginWith("{\"APPID\":\"2002\",\"APPSECRET\":\"k2\"}");
        JSONObject both = sixKwLoginWith("{\"APPID\":\"3003\",\"appid\":\"2002\",\"APPSECRET\":\"k3\",\"cpLoginKey\":\"k2\"}");
        JSONObject otherKey = sixKwLoginWith("{\"APPID\":\"2002\",\"APPSECRET\":\"k3\"}");
        JSONObject otherId = sixKwLoginWith("{\"APPID\":\"3003\",\"APPSECRET\":\"k2\"}");

        assertEquals(lower.toString(), upper.toString());
        assertEquals(lower.toString(), both.toString());
        assertEquals(lower.getString("uid"), otherKey.getString("uid"));
        assertNotEquals(lower.getString("token"), otherKey.getString("token"));
        assertNotEquals(lower.getString("uid"), otherId.getString("uid"));
    }

    @Test
    public void sixKwChannelInfoEntriesWithColonsOrNoValue() throws Exception {
        // A key that contains a colon stays whole and an entry with an empty value does no harm:
        // the token is the md5 of uid, a colon and the key, for example uid + ":k2:x".
        JSONObject login = sixKwLoginWith("{\"appid\":\"2002\",\"note\":\"\",\"cpLoginKey\":\"k2:x\"}");
        assertEquals(EncryptUtils.md5(login.getString("uid") + ":k2:x"), login.getString("token"));
        // An empty key object only has to avoid throwing; nothing is asserted about its login.
        sixKwLoginWith("{}");
    }
}
