/*
 * Checks, after Robolectric has started the application, the app id and key that the start passed
 * to MiCommplatform, reading them from its private appInfo field by reflection.
 */
package com.cyvatix;

import static org.junit.Assert.assertEquals;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The application's start (its OAID reaching Comm: DeviceParamsTest). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void xiaomiInitGetsTheMetaDataIdAndKeyWithoutTheLeadingS() throws Exception {
        // getDeclaredField throws NoSuchFieldException if the field is renamed, so the test fails
        // before reaching any assert.
        Field f = MiCommplatform.class.getDeclaredField("appInfo");
        f.setAccessible(true);
        MiAppInfo info = (MiAppInfo) f.get(MiCommplatform.getInstance());
        assertEquals("2882303761520000001", info.getAppId());
        assertEquals("5672000000001", info.getAppKey());
    }
}
