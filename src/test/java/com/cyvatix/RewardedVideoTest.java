/*
 * Tests rewarded video shown through Comm.onShowReWardVideo. adGame launches AppActivity with
 * IMPLEMENTATION_AD set and MergeServer primed with ad init data, and MergeServer.setAd supplies
 * the slot that the show request (usad) returns. PluginAD loads the ad SDK by the class name in
 * its static channelAdSDKName; tests replace that name through reflection and tearDown restores
 * it. Callbacks reach either a CommonVideoAdCallback, which hears every step, or a
 * CpConcernedADListener, which hears only errors and the reward. Both record into got, so each
 * test compares got and the server's route hits with the expected sequence.
 */
package com.cyvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.cyvatix.mergeSdk.merge.base.Comm;
import com.cyvatix.mergeSdk.merge.base.absSDK;
import com.cyvatix.mergeSdk.merge.plugin.PluginAD;
import com.cyvatix.mergeSdk.merge.plugin.impl.ad.CommonVideoAdCallback;
import com.cyvatix.mergeSdk.merge.plugin.impl.ad.CpConcernedADListener;
import com.cyvatix.server.MergeServer;
import com.hg6kw.ad.platform.interfaces.HgRewardedVideoAdCallback;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Rewarded video through PluginAD and the ad SDK, with the server's slot and reports. */
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {
    /**
     * Event names in the order they arrive, filled by both listeners; JUnit makes a new test
     * instance, and so a new list, per test.
     */
    private final List<String> got = new ArrayList<>();

    private final CommonVideoAdCallback common = new CommonVideoAdCallback() {
        public void onAdFailedToLoad(int errorCode, String errorMessage) {
            got.add("failedToLoad");
        }

        public void onAdOpened() {
            got.add("opened");
        }

        public void onAdClicked() {
            got.add("clicked");
        }

        public void onAdClosed() {
            got.add("closed");
        }

        public void onAdRewarded() {
            got.add("rewarded");
        }

        public void onError(int code, String msg) {
            got.add("error");
        }

        // Recorded as "upload"; it never appears in the expected lists, so the tests also show
        // this method is not called in these flows.
        public void uploadMethodName(String type, String errorMsg, String addition) {
            got.add("upload");
        }
    };

    /**
     * Only errors and the reward reach this listener.
     */
    private final CpConcernedADListener cp = new CpConcernedADListener() {
        public void onError(int code, String msg) {
            got.add("error");
        }

        public void onAdRewarded() {
            got.add("rewarded");
        }
    };

    /**
     * Read once when the class loads, before any test changes it, so tearDown can put the first
     * name back.
     */
    private static final String AD_SDK = ReflectionHelpers.getStaticField(PluginAD.class, "channelAdSDKName");

    @Before
    public void setUp() throws Exception {
        GameRun.fresh();
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(PluginAD.class, "channelAdSDKName", AD_SDK);
    }

    /** An ad SDK that logs the callback and keeps it in a list while the video plays. */
    public static class ListingAdSDK {
        /**
         * Static and shared; a callback stays listed only while its own show call is running.
         */
        private static final List<HgRewardedVideoAdCallback> playing = new ArrayList<>();

        public static ListingAdSDK getInstance() {
            return new ListingAdSDK();
        }

        public void showRewardedVideoAd(Activity activity, String adSlotId, boolean flag, HgRewardedVideoAdCallback callback) {
            // Calls toString and hashCode on the callback before using it; the test expects the
            // flow to go on as usual after that.
            Log.d("AdSDK", "show " + adSlotId + " to " + callback + " #" + callback.hashCode());
            playing.add(callback);
            callback.onAdRewarded();
            // onAdClosed follows only when the callback was still listed, that is, when
            // onAdRewarded returned without removing it.
            if (playing.remove(callback)) {
                callback.onAdClosed();
            }
        }
    }

    /** Launches the game with ads on (IMPLEMENTATION_AD set before the channel info comes). */
    private static AppActivity adGame(boolean implementationAd) throws Exception {
        // The server and the permissions must be ready before setup(), which starts init.
        GameRun.serve();
        GameRun.grant();
        MergeServer.setAdInit("coop1", "adApp", "adKey");
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Set after setup() but before init reads it, which happens while awaitGame waits for
        // onInit.
        absSDK.getInstance().getMetaData().putBoolean("IMPLEMENTATION_AD", implementationAd);
        GameRun.awaitGame("onInit");
        return game;
    }

    /**
     * How many times route appears in MergeServer's hits.
     */
    private static int count(String route) {
        return Collections.frequency(MergeServer.hits(), route);
    }

    @Test
    public void showPlaysAndReportsEachStep() throws Exception {
        AppActivity game = adGame(true);
        MergeServer.setAd("gdt", "slot9");
        Comm.getInstance().onShowReWardVideo(game, "site1", common);

        // The default ad SDK delivers opened, rewarded and closed, in that order.
        assertEquals(Arrays.asList("opened", "rewarded", "closed"), got);
        assertEquals("site1", new JSONObject(MergeServer.lastBody("usad")).getString("site_id"));
        List<String> adHits = new ArrayList<>();
        for (String route : MergeServer.hits()) {
            if (route.startsWith("usad")) {
                adHits.add(route);
            }
        }
        // One usad show request, then three usadup reports, matching the three steps recorded in
        // got; the last report is the onAdClose one checked below.
        assertEquals(Arrays.asList("usad", "usadup", "usadup", "usadup"), adHits);
        JSONObject up = new JSONObject(MergeServer.lastBody("usadup"));
        assertEquals("onAdClose", up.getString("callFuncName"));
        assertEquals("coop1", up.getString("channel"));
        // Each report carries a requestId that is not empty.
        assertFalse(up.getString("requestId").isEmpty());
    }

    @Test
    public void gameListenerIsRewardedOnceAndShowsPauseTenSeconds() throws Exception {
        AppActivity game = adGame(true);
        MergeServer.setAd("gdt", "slot9");
        // The game's listener hears only the reward.
        Comm.getInstance().onShowReWardVideo(game, "site1", cp);
        assertEquals(Collections.singletonList("rewarded"), got);

        // 9 s later a second show is ignored: no new usad request and no new event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        Comm.getInstance().onShowReWardVideo(game, "site1", cp);
        assertEquals(1, count("usad"));
        assertEquals(1, got.size());

        // 2 s more makes 11 s, past the ten-second pause, so the third show goes through and
        // rewards again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Comm.getInstance().onShowReWardVideo(game, "site1", cp);
        assertEquals(2, count("usad"));
        assertEquals(Arrays.asList("rewarded", "rewarded"), got);
    }

    @Test
    public void missingAdSdkReportsAnError() throws Exception {
        AppActivity game = adGame(true);
        MergeServer.setAd("gdt", "slot9");
        // A class name that does not load makes PluginAD report one error instead of showing.
        ReflectionHelpers.setStaticField(PluginAD.class, "channelAdSDKName", "com.hg6kw.ad.platform.Missing");
        Comm.getInstance().onShowReWardVideo(game, "site1", common);
        assertEquals(Collections.singletonList("error"), got);
    }

    @Test
    public void adSdkMayLogAndListTheCallback() throws Exception {
        AppActivity game = adGame(true);
        MergeServer.setAd("gdt", "slot9");
        // ListingAdSDK sends no opened, so only rewarded and then closed are expected.
        ReflectionHelpers.setStaticField(PluginAD.class, "channelAdSDKName", ListingAdSDK.class.getName());
        Comm.getInstance().onShowReWardVideo(game, "site1", common);
        assertEquals(Arrays.asList("rewarded", "closed"), got);
    }

    @Test
    public void noSlotOrNoAdInitShowsNothing() throws Exception {
        AppActivity game = adGame(true);
        // No setAd before the show, so no slot comes back: a toast appears and no usadup report is
        // sent.
        Comm.getInstance().onShowReWardVideo(game, "site1", common);
        assertEquals("暂无广告，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("usadup"));

        GameRun.fresh();
        // With IMPLEMENTATION_AD false, no usad request is sent and no callback fires, even with a
        // slot set.
        game = adGame(false);
        MergeServer.setAd("gdt", "slot9");
        Comm.getInstance().onShowReWardVideo(game, "site1", common);
        assertNull(MergeServer.lastBody("usad"));
        assertEquals(Collections.emptyList(), got);

        // ads on, but the channel info has no ad settings: init still ends, nothing shows
        GameRun.fresh();
        // No setAdInit this time, so the channel info carries no ad settings.
        GameRun.serve();
        GameRun.grant();
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        absSDK.getInstance().getMetaData().putBoolean("IMPLEMENTATION_AD", true);
        GameRun.awaitGame("onInit");
        MergeServer.setAd("gdt", "slot9");
        Comm.getInstance().onShowReWardVideo(game, "site1", common);
        assertNull(MergeServer.lastBody("usad"));
    }
}
