/*
 * Holds an int, a string and an activity as public fields.
 */
package com.jaltano.bn.verifyname.entity;

import android.app.Activity;

public class b {
    public int g;
    public String d;
    public Activity h;
}
