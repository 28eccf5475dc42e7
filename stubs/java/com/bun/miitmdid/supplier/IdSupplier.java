package com.bun.miitmdid.supplier;

/** Stand-in for the MSA identifier SDK (v1.0.10) id holder. */
public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
