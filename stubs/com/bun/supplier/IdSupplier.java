// Stand-in for the MSA device-identifier SDK, which no registry serves.
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
