// Stand-in for the MSA device-id SDK (not the real one): the OAID is derived from the device's ANDROID_ID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * OaidUtils reaches this class by reflection only. Answers at once, on the caller's thread.
 */
public class MdidSdkHelper {

    public MdidSdkHelper() {
    }

    /**
     * Answers OnSupport(true, ids) when the device has an ANDROID_ID, OnSupport(false, null) otherwise.
     */
    public void InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            listener.OnSupport(false, null);
            return;
        }
        final String oaid = UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes(Charset.forName("UTF-8"))).toString();
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
    }
}
