/*
 * Builds a fresh CyvaTixApplication the way the system would, after putting a proxy class name
 * into the package's CHANNEL_SDK_APPLICATION_PROXY_NAME meta-data. It then checks which calls
 * reach that proxy. Proxy records each call in a static list, and uses the static base and app
 * fields to check that it got the expected contexts. startApp sets both fields and clears the list
 * before the new application attaches and is created. The expected order is proxyCreate,
 * attachBaseContext, onCreate, and later configurationChanged. A name that cannot be loaded must
 * lead to no proxy calls and no error.
 */
package com.cyvatix.mergeSdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cyvatix.mergeSdk.merge.base.impl.ApplicationProxyListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The proxy application named in meta-data CHANNEL_SDK_APPLICATION_PROXY_NAME. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationProxyTest {

    /** An integrator's proxy: records what the application forwards. */
    public static class Proxy implements ApplicationProxyListener {
        /**
         * Static because the application builds the proxy itself; clearing it is left to startApp.
         */
        static final List<String> calls = new ArrayList<>();

        public void onProxyAttachBaseContext(Context content) {
            // Records whether the proxy got exactly the base context the application was attached
            // with.
            calls.add("attachBaseContext " + (content == base));
        }

        public void onProxyCreate(Bundle savedInstanceState) {
            // The proxy name is read from the Bundle it is given, so this checks that the
            // meta-data reaches the proxy.
            calls.add("proxyCreate " + savedInstanceState.getString("CHANNEL_SDK_APPLICATION_PROXY_NAME"));
        }

        public void onProxyConfigurationChanged(Configuration newConfig) {
            calls.add("configurationChanged " + newConfig.orientation);
        }

        public void onCreate(Context content) {
            // Records whether onCreate got the application itself rather than the base context.
            calls.add("onCreate " + (content == app));
        }
    }

    static Context base;
    static CyvaTixApplication app;

    /** Starts a new application, as the system does, with the proxy name in its meta-data. */
    private static void startApp(String proxyName) {
        Application current = RuntimeEnvironment.getApplication();
        // Writes into Robolectric's live package info, so the new application reads the name when
        // it looks up its meta-data.
        shadowOf(current.getPackageManager()).getInternalMutablePackageInfo(current.getPackageName())
                .applicationInfo.metaData.putString("CHANNEL_SDK_APPLICATION_PROXY_NAME", proxyName);
        Proxy.calls.clear();
        // Saved before attaching so Proxy can compare by identity.
        base = current.getBaseContext();
        app = new CyvaTixApplication();
        // Attach comes before onCreate, as when the system starts an application.
        app.attachBaseContext(base);
        app.onCreate();
    }

    @Test
    public void namedProxyGetsAttachCreateAndConfigurationChange() {
        String name = Proxy.class.getName();
        startApp(name);
        // Copies the current configuration and changes only the orientation, so the proxy's record
        // shows just that value.
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        app.onConfigurationChanged(landscape);
        // The proxy hears proxyCreate before attachBaseContext, so the application calls the proxy
        // only once both steps have happened.
        assertEquals(Arrays.asList("proxyCreate " + name, "attachBaseContext true", "onCreate true",
                "configurationChanged " + Configuration.ORIENTATION_LANDSCAPE), Proxy.calls);
    }

    @Test
    public void nameThatDoesNotLoadLeavesNoProxy() {
        startApp("com.example.NoSuchProxy");
        // An unloadable class name produces no proxy calls, and startApp completes without
        // throwing.
        assertEquals(Collections.emptyList(), Proxy.calls);
    }
}
