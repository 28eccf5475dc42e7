package com.bun.supplier;

/** Stand-in for the MSA identifier SDK (v1.0.13) listener. */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
