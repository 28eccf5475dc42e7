package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA identifier SDK (v1.0.22) id holder. */
public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
