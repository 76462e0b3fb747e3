/*
 * Checks small library pieces that need no game run. These are the DID service's stub and proxy,
 * PermissionUtils' denied list and API-level check, and the login history that SDKTools keeps in
 * shared preferences. GameRun.fresh is not called here, so these tests depend only on the fresh
 * application Robolectric gives each test.
 */
package com.cyvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Build;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.cyvatix.mergeSdk.merge.mobile.login.LoginInfo;
import com.cyvatix.mergeSdk.merge.permission.PermissionUtils;
import com.cyvatix.mergeSdk.merge.utils.SDKTools;
import com.teltario.msa.supplementarydid.IDidService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The DID binder contract, the denied-permission list, the runtime-permission level and the login history. */
@RunWith(RobolectricTestRunner.class)
public class LibraryHelpersTest {

    @Test
    public void didComesInProcessAndAcrossABinder() throws Exception {
        // A local service whose asBinder returns itself, as an in-process stub does.
        final IDidService.DidServiceStub service = new IDidService.DidServiceStub() {
            @Override
            public String getDid() {
                return "did-42";
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        // Within one process, asInterface returns the stub itself rather than a proxy.
        assertSame(service, IDidService.DidServiceStub.asInterface(service));

        // Another process sees only a binder that carries the transactions to the service.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwarding the raw transactions makes this binder act as the remote end of the
                // service's own stub.
                return service.transact(code, data, reply, flags);
            }
        };
        // A plain Binder has no local interface attached, so asInterface wraps it in a proxy that
        // turns each call into a transaction.
        IDidService proxy = IDidService.DidServiceStub.asInterface(remote);
        assertNotSame(service, proxy);
        assertSame(remote, proxy.asBinder());
        // The DID survives the round trip through Parcel marshalling.
        assertEquals("did-42", proxy.getDid());
    }

    @Test
    public void deniedListHasOnlyTheDeniedPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Only CAMERA and RECORD_AUDIO are denied. The granted READ_PHONE_STATE is dropped, and
        // the input order is kept.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                PermissionUtils.getDeniedList(app, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void runtimePermissionsCountFromApi23() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to exactly 23 to show that level itself counts. The finally block
        // restores it so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            assertTrue(PermissionUtils.isVersionCodeM());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    private static List<String> saved() {
        List<String> out = new ArrayList<>();
        for (LoginInfo info : SDKTools.getLoginListFromSharePreferences(RuntimeEnvironment.getApplication())) {
            // Each entry is rendered as account:password so that order and content are compared
            // together.
            out.add(info.getU() + ":" + info.getP());
        }
        return out;
    }

    @Test
    public void loginHistoryKeepsNewestSix() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<LoginInfo> list = SDKTools.getLoginListFromSharePreferences(app);
        // Seven distinct accounts go into a history that keeps six, so a1, the oldest, is dropped.
        for (int i = 1; i <= 7; i++) {
            SDKTools.update_loginList(app, list, "a" + i, "p" + i);
        }
        assertEquals(Arrays.asList("a2:p2", "a3:p3", "a4:p4", "a5:p5", "a6:p6", "a7:p7"), saved());

        // Updating an existing account replaces its password and moves it to the end as the newest
        // entry. Deleting a5 removes it, and deleting an unknown name changes nothing.
        SDKTools.update_loginList(app, list, "a3", "new");
        SDKTools.delete_loginList(app, list, "a5");
        SDKTools.delete_loginList(app, list, "nobody");
        assertEquals(Arrays.asList("a2:p2", "a4:p4", "a6:p6", "a7:p7", "a3:new"), saved());
    }
}
