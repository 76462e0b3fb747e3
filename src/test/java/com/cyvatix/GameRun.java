/*
 * Starts the merge SDK and the Cocos game activity under Robolectric the way a device would, and
 * watches the game only through the lines its listener logs under the tag Game. fresh clears the
 * static state that would otherwise survive from test to test in one JVM. serve and grant prepare
 * the merge server and the permissions. initedGame and loggedInGame launch the activity and block
 * until the matching callback appears. Every wait goes through await, which moves the main looper
 * and real time forward together, so that both looper callbacks and background threads can finish.
 */
package com.cyvatix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.cyvatix.mergeSdk.merge.utils.Constants;
import com.cyvatix.server.MergeServer;

import org.cocos2dx.javascript.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helper: runs the game as a phone does (merge server up, permissions granted, the game
 * activity launched) and waits for what the SDK hands back to it.
 */
public final class GameRun {
    /** The merge app id and key of the manifest's meta-data. */
    public static final String APP_ID = "1001";
    /**
     * Must match the key the server is started with in serve. LoginTest re-registers the app with
     * a different key to make signatures fail.
     */
    public static final String APP_KEY = "k83e158c87ad2b8e";

    private GameRun() {
    }

    /** The singletons that keep a run's state for as long as the JVM lives. */
    private static final String[] SINGLETONS = {
            "com.cyvatix.mergeSdk.merge.base.absSDK", "com.cyvatix.mergeSdk.merge.base.absImpl",
            "com.cyvatix.mergeSdk.merge.base.Comm", "com.cyvatix.mergeSdk.merge.plugin.plgUser",
            "com.cyvatix.mergeSdk.merge.plugin.plgPay", "com.cyvatix.mergeSdk.merge.plugin.plgShare",
            "com.cyvatix.mergeSdk.merge.plugin.plgAnalytics", "com.cyvatix.mergeSdk.merge.plugin.plgDownload",
            "com.cyvatix.mergeSdk.merge.plugin.PluginOpenPlarFrom", "com.cyvatix.mergeSdk.merge.plugin.PluginAD",
            "com.cyvatix.mergeSdk.merge.plugin.PluginFactory", "com.cyvatix.mergeSdk.merge.impl.Channel_6kwanSDK",
            "com.cyvatix.channel.xiaomi.XiaoMiSDK", "com.cyvatix.hg6kweasypermission.EasyPermissionHelper",
            "com.cyvatix.sdk.CyvaTixChannelSDK",
            "com.cyvatix.sdk.pay.CyvaTixPaySDK"};

    /**
     * Forgets the SDK's singletons, the heartbeat and the server's settings, and puts up the
     * phone's key store, so that a test starts as a newly launched game does. Call it first in a
     * test (or @Before).
     */
    public static void fresh() throws Exception {
        // Sets to null every static field whose type is the class itself, so the next getInstance
        // builds a new object. Static fields of any other type keep their values.
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // The heartbeat timer is cancelled before being dropped. Otherwise its thread would go on
        // firing into the next test.
        if (Constants.timer != null) {
            Constants.timer.cancel();
        }
        Constants.timer = null;
        Constants.mTimerTask = null;
        MergeServer.reset();
        ShadowLog.clear();
        TestKeyStore.install();
    }

    public static void serve() throws Exception {
        MergeServer.start(APP_ID, APP_KEY);
    }

    public static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the server, grants the permissions and launches the game up to its onInit. */
    public static AppActivity initedGame() throws Exception {
        serve();
        grant();
        // setup drives the activity through create, start and resume. Init completes only after
        // the server's reply comes back on another thread, so the method then waits for onInit.
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        awaitGame("onInit");
        return game;
    }

    /** initedGame, then the game's wdLogin up to its onLoginResult. */
    public static AppActivity loggedInGame() throws Exception {
        AppActivity game = initedGame();
        // wdLogin must follow onInit. Before init succeeds, the SDK shows its retry dialog instead
        // of logging in, as InitTest shows.
        com.cyvatix.mergeSdk.merge.base.Comm.getInstance().wdLogin();
        awaitGame("onLoginResult");
        return game;
    }

    /** What the game's listener logged (tag "Game"), in order. */
    public static List<String> game() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Game")) {
            out.add(item.msg);
        }
        return out;
    }

    /** Waits until the game logged a line starting with the prefix; returns that line. */
    public static String awaitGame(final String prefix) throws Exception {
        // A one-element array lets the anonymous Callable hand back the matched line, because
        // captured locals must be effectively final.
        final String[] found = new String[1];
        await(prefix, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The whole log is scanned again on each poll, so the first matching line wins,
                // even one logged before this wait began. A caller that expects a repeated
                // callback must count lines instead.
                for (String line : game()) {
                    if (line.startsWith(prefix)) {
                        found[0] = line;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /**
     * Runs the main looper, its clock moving with real time, and lets background work go on until
     * the condition holds (10 s at most).
     */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        // Each round advances the looper clock by 50 ms and then sleeps 50 ms of real time. After
        // all 200 rounds both have moved on by about 10 s.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked after idling and before sleeping. Work that a background
            // thread posts to the looper during the sleep therefore runs on the next round.
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        // The failure message lists every Game line seen, which shows which callback arrived
        // instead.
        fail("timed out waiting for " + what + "; game saw " + game());
    }
}
