// Stand-in for the MSA device-id SDK (not the real one): the ids a device supplies.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();
}
