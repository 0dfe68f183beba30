// Stand-in for the MSA OAID SDK.
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
