/*
 * Checks that the OAID from the device-id service matches both Comm.getOaid and the oaid sent in
 * the usinit body, and that every key of the bundled developer_config.properties asset reaches the
 * game unchanged through wdGetSDKparams.
 */
package com.cyvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.cyvatix.mergeSdk.merge.base.Comm;
import com.cyvatix.mergeSdk.merge.param.SDKParams;
import com.cyvatix.server.MergeServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

/** Comm.getOaid (the device-id service's OAID) and Comm.wdGetSDKparams (the shipped developer settings). */
@RunWith(RobolectricTestRunner.class)
public class DeviceParamsTest {

    @Test
    public void oaidAndDeveloperSettingsReachTheGame() throws Exception {
        GameRun.fresh();
        // Robolectric's device has no ANDROID_ID when the application starts: give it one, then run that start again
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a0e7d21b846");
        app.onCreate();
        GameRun.initedGame();

        final String[] deviceOaid = new String[1];
        // The callback has run by the next line, since its result is read there; isEmpty would
        // throw if it had not.
        new MdidSdkHelper().InitSdk(app, true, (support, ids) -> deviceOaid[0] = ids.getOAID());
        assertFalse(deviceOaid[0].isEmpty());
        assertEquals(deviceOaid[0], Comm.getInstance().getOaid());
        // The OAID must also appear in the body of the latest usinit request.
        assertEquals(deviceOaid[0], new JSONObject(MergeServer.lastBody("usinit")).getString("oaid"));

        Properties shipped = new Properties();
        try (InputStream in = app.getAssets().open("developer_config.properties")) {
            shipped.load(in);
        }
        SDKParams params = Comm.getInstance().wdGetSDKparams();
        // These three keys are required so the loop below cannot pass vacuously on an empty asset.
        assertTrue(shipped.stringPropertyNames().containsAll(Arrays.asList("MERGE_CHANNEL", "SDK_VERSION_CODE", "GAME_VERSION")));
        for (String key : shipped.stringPropertyNames()) {
            // The key is used as the failure message, naming the setting whose value differs.
            assertEquals(key, shipped.getProperty(key), params.getString(key));
        }
    }
}
