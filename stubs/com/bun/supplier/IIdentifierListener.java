// Stand-in for the MSA device-identifier SDK, which no registry serves.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
