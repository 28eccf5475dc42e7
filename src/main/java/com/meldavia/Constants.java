package com.meldavia;

public class Constants {
    /** Log tag of the Lua plugin. */
    public static final String TAG = "meldavia";
}
