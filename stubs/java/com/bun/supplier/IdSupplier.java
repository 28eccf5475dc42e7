package com.bun.supplier;

/** Stand-in for the MSA identifier SDK (v1.0.13) id holder. */
public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
