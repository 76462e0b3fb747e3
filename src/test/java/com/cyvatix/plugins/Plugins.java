/*
 * Test plugins that the merge SDK loads by class name, each recording what it receives as one
 * "method arg..." string in a shared list. ship writes a temporary zip with
 * assets/plugin_config.properties and adds it to the application's asset paths. That is how a test
 * picks which plugin class serves each type. Tests call ship before the game inits, then read
 * calls() to see the calls in order. Every access to the list holds its lock, so a plugin call
 * made on another thread cannot interleave with a reader's copy. User also reports init and login
 * straight back through absImpl, so a game using it gets onInit and a logged-in account without
 * any server.
 */
package com.cyvatix.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cyvatix.mergeSdk.merge.base.absImpl;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.plugin.impl.IAnalytics;
import com.cyvatix.mergeSdk.merge.plugin.impl.IDownload;
import com.cyvatix.mergeSdk.merge.plugin.impl.IOpenPlarFrom;
import com.cyvatix.mergeSdk.merge.plugin.impl.IShare;
import com.cyvatix.mergeSdk.merge.plugin.impl.IUser;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * An integrator's plugins for the tests: each records the calls it gets in {@link #calls}.
 * {@link #ship} gives the app its own plugin list, as an app's assets do over the library's.
 */
public final class Plugins {
    /** Calls the plugins got, in order ("method arg..."). */
    public static final List<String> calls = new ArrayList<>();

    /**
     * Only static members; never instantiated.
     */
    private Plugins() {
    }

    /**
     * Ships the app's own assets/plugin_config.properties ("type=class" lines), which PluginFactory
     * then reads instead of the library's. Clears {@link #calls}.
     */
    public static void ship(String... lines) throws Exception {
        // Clearing first means a test's record starts empty even if an earlier test left entries.
        synchronized (calls) {
            calls.clear();
        }
        // The zip is removed when the JVM exits, not when the test ends.
        File apk = File.createTempFile("plugins", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/plugin_config.properties"));
            // Lines are joined with newlines and end with one; for example ship("1=A", "4=B")
            // writes "1=A\n4=B\n".
            zip.write((String.join("\n", lines) + "\n").getBytes("UTF-8"));
            zip.closeEntry();
        }
        // Adding the zip as an asset path makes its plugin_config.properties visible through the
        // application's assets.
        RuntimeEnvironment.getApplication().getAssets().addAssetPath(apk.getAbsolutePath());
    }

    public static List<String> calls() {
        synchronized (calls) {
            // Returns a copy, so the caller can compare or keep it while plugins go on adding.
            return new ArrayList<>(calls);
        }
    }

    static void call(String what) {
        synchronized (calls) {
            calls.add(what);
        }
    }

    /** Type 1: a channel user plugin; init reports init, login signs in account "7". */
    public static class User implements IUser {
        public void init(Activity activity) {
            // Reports init immediately and synchronously, with no server step.
            absImpl.getInstance().onInit();
        }

        public void login() {
            // Signs in uid "7" with username "p7"; callers seeing onLoginResult get this account.
            absImpl.getInstance().onLoginResult("{\"uid\":\"7\",\"username\":\"p7\"}");
        }

        public void loginCustom(String extention) {
            call("loginCustom " + extention);
        }

        public void logout() {
        }

        public boolean showAccountCenter() {
            return false;
        }

        public void exit() {
            call("exit");
        }

        public void submitExtraData(UserExtraData userExtraData) {
        }

        public void onPluginAapplicationCreate(Context context) {
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        public void onResume(Activity activity) {
        }

        public void onPause(Activity activity) {
        }

        public void onCreate(Activity activity) {
        }

        public void onStop(Activity activity) {
        }

        public void onStart(Activity activity) {
        }

        public void onNewIntent(Intent intent) {
        }

        public void onDestroy(Activity activity) {
        }

        public void onRestart(Activity activity) {
        }

        public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        }

        public void onSaveInstanceState(Bundle outState) {
        }

        public void onConfigurationChanged(Configuration newConfig) {
        }

        public void onPassKeyGameCard(Activity mActivity) {
            // Records only the activity's simple class name, e.g. "onPassKeyGameCard AppActivity".
            call("onPassKeyGameCard " + mActivity.getClass().getSimpleName());
        }

        public void switchLogin() {
            call("switchLogin");
        }

        public void realNameRegister() {
            call("realNameRegister");
        }

        public void postGiftCode(String redeem) {
            call("postGiftCode " + redeem);
        }

        public void submitEvent(String eventName, String roleId, String roleName, String extrasParams) {
        }

        public void queryAntiAddiction() {
            call("queryAntiAddiction");
        }
    }

    /** Type 4: share and open platform (both read slot 4). */
    public static class Share implements IShare, IOpenPlarFrom {
        public void share(ShareParams shareParams) {
            // Records the identity hash rather than the contents, so a test can check it got the
            // same object.
            call("share " + System.identityHashCode(shareParams));
        }

        public void attachGameActivity(Activity activity) {
            // Recorded like the other calls; it appears in the record only if the game attaches
            // its activity to slot 4.
            call("attachGameActivity " + activity.getClass().getSimpleName());
        }

        public void initScreenRecord() {
        }

        public void startRecord() {
        }

        public void stopRecord() {
        }

        public void saveRecordResult() {
        }

        public void shareGameVideo() {
        }

        public void openSRSettingPage() {
        }

        public void openVideosPage() {
        }

        public void startVideoEditor() {
        }

        public void showSaveWindow() {
        }

        public void hideSaveWindow() {
        }
    }

    /** Type 5: analytics. */
    public static class Analytics implements IAnalytics {
        public void login(String levelId) {
            call("login " + levelId);
        }

        public void logout() {
            call("logout");
        }

        public void levelup(int levelId) {
            call("levelup " + levelId);
        }

        public void pay(double amount, int type) {
            // Concatenation prints doubles in Java form, so pay(6, 1) records "pay 6.0 1".
            call("pay " + amount + " " + type);
        }

        public void buy(String itemName, int count, double price) {
            call("buy " + itemName + " " + count + " " + price);
        }

        public void use(String itemName, int count, double price) {
            call("use " + itemName + " " + count + " " + price);
        }

        public void startLevel(String levelId) {
            call("startLevel " + levelId);
        }

        public void finishLevel(String levelId) {
            call("finishLevel " + levelId);
        }

        public void failLevel(String levelId) {
            call("failLevel " + levelId);
        }

        public void startTask(String taskId, String type) {
            call("startTask " + taskId + " " + type);
        }

        public void finishTask(String taskId) {
            call("finishTask " + taskId);
        }

        public void failTask(String taskId) {
            call("failTask " + taskId);
        }

        public void bonus(String item, int num, double amount, int type) {
            call("bonus " + item + " " + num + " " + amount + " " + type);
        }
    }

    /** Type 6: download. */
    public static class Download implements IDownload {
        public void download(String url, boolean wifi, boolean retry) {
            // Records the flags as "true" or "false" after the URL, in argument order.
            call("download " + url + " " + wifi + " " + retry);
        }
    }
}
