/*
 * Checks that plgAnalytics, plgDownload and plgShare pass calls on to the plugin classes given to
 * Plugins.ship, and drop them when none are listed. Plugins records each forwarded call as a
 * string, so the tests compare Plugins.calls() with the expected sequence. Both tests first reach
 * the same state through loggedInGameSubmitsRoles: game inited, open platform inited, player
 * logged in and roles submitted.
 */
package com.cyvatix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvatix.mergeSdk.merge.base.Comm;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.plugin.PluginOpenPlarFrom;
import com.cyvatix.mergeSdk.merge.plugin.plgAnalytics;
import com.cyvatix.mergeSdk.merge.plugin.plgDownload;
import com.cyvatix.mergeSdk.merge.plugin.plgShare;
import com.cyvatix.plugins.Plugins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The plugin wrappers forward to the plugins of the plugin list, and drop calls without one. */
@RunWith(RobolectricTestRunner.class)
public class PluginWrappersTest {

    @Before
    public void setUp() throws Exception {
        GameRun.fresh();
    }

    @Test
    public void wrappersForwardToListedPlugins() throws Exception {
        // Each entry pairs a number with a class name; entries 4 to 6 name Plugins' nested Share,
        // Analytics and Download classes, whose calls get recorded.
        Plugins.ship("1=com.cyvatix.channel.xiaomi.XiaoMiUser", "2=com.cyvatix.channel.xiaomi.XiaoMiPay",
                "4=com.cyvatix.plugins.Plugins$Share", "5=com.cyvatix.plugins.Plugins$Analytics",
                "6=com.cyvatix.plugins.Plugins$Download");
        loggedInGameSubmitsRoles();

        plgAnalytics a = plgAnalytics.getInstance();
        a.init();
        a.startLevel("L1");
        a.failLevel("L1");
        a.finishLevel("L1");
        a.startTask("T1", "main");
        a.failTask("T1");
        a.finishTask("T1");
        a.pay(6.5, 2);
        a.buy("sword", 3, 1.5);
        a.use("potion", 2, 0.5);
        a.bonus("gold", 10, 2.5, 4);
        a.login("u7");
        a.logout();
        a.levelup(9);
        plgDownload.getInstance().init();
        plgDownload.getInstance().download("https://example.com/a.apk", true, false);

        // The list starts with attachGameActivity and then must match the call order exactly, with
        // the arguments as received, e.g. pay(6.5, 2) as "pay 6.5 2".
        assertEquals(Arrays.asList("attachGameActivity AppActivity", "startLevel L1", "failLevel L1",
                "finishLevel L1", "startTask T1 main", "failTask T1", "finishTask T1", "pay 6.5 2", "buy sword 3 1.5",
                "use potion 2 0.5", "bonus gold 10 2.5 4", "login u7", "logout", "levelup 9",
                "download https://example.com/a.apk true false"), Plugins.calls());
    }

    @Test
    public void withoutPluginsCallsAreDropped() throws Exception {
        // calls is static and shared, so entries left by the other test are cleared; no ship is
        // done here.
        Plugins.calls.clear();
        loggedInGameSubmitsRoles();
        plgAnalytics.getInstance().init();
        plgAnalytics.getInstance().startLevel("L1");
        plgDownload.getInstance().init();
        plgDownload.getInstance().download("https://example.com/a.apk", true, false);
        plgShare.getInstance().share(new ShareParams());

        assertEquals(Collections.emptyList(), Plugins.calls());
        // Dropped calls must not report an error to the game either, so no line may start with
        // onResult.
        for (String line : GameRun.game()) {
            assertEquals(false, line.startsWith("onResult"));
        }
    }

    /** Inits the game and the open platform, logs in and submits roles of type 3 and then 5. */
    private static void loggedInGameSubmitsRoles() throws Exception {
        GameRun.initedGame();
        PluginOpenPlarFrom.getInstance().initOpenPlatFromSDK();
        Comm.getInstance().wdLogin();
        GameRun.awaitGame("onLoginResult");
        // Each submit gets its own UserExtraData, and only the data type differs.
        for (String type : new String[]{"3", "5"}) {
            UserExtraData role = new UserExtraData();
            role.setDataType(type);
            role.setServerID("s1");
            role.setServerName("S1");
            role.setRoleID("r1");
            role.setRoleName("R1");
            role.setRoleLevel("1");
            Comm.getInstance().wdSubmitExtraData(role);
        }
        // Runs whatever the submits posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
