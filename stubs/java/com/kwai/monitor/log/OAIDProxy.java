package com.kwai.monitor.log;

/** Stand-in for Kuaishou's OAID source. */
public interface OAIDProxy {
    String getOAID();
}
