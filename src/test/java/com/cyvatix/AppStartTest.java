package com.cyvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.provider.Settings;

import com.cyvatix.mergeSdk.merge.base.Comm;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Job 1: the application's start. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void xiaomiInitGetsTheMetaDataIdAndKeyWithoutTheLeadingS() throws Exception {
        Field f = MiCommplatform.class.getDeclaredField("appInfo");
        f.setAccessible(true);
        MiAppInfo info = (MiAppInfo) f.get(MiCommplatform.getInstance());
        assertEquals("2882303761520000001", info.getAppId());
        assertEquals("5672000000001", info.getAppKey());
    }

    @Test
    public void theDeviceOaidReachesComm() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        app.onCreate();
        String oaid = Comm.getInstance().getOaid();
        assertFalse(oaid.isEmpty());
        app.onCreate();
        assertEquals(oaid, Comm.getInstance().getOaid());
    }
}
