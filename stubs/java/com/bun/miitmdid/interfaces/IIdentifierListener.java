package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA identifier SDK (v1.0.22) listener. */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
