// Stand-in for the MSA device-id SDK (not the real one): answer of MdidSdkHelper.InitSdk.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    /**
     * @param isSupport whether the device gives ids
     * @param supplier  the ids, null when not supported
     */
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
