package com.gism.sdk;

import com.gism.sdk.event.GismEvent;
import com.gism.sdk.event.PayGismEvent;

/** Stand-in for UC Gism's event builders. */
public class GismEventBuilder {

    public static GismEvent.Builder onRegisterEvent() {
        return new GismEvent.Builder("register");
    }

    public static GismEvent.Builder onRoleEVent() {
        return new GismEvent.Builder("role");
    }

    public static GismEvent.Builder onUpgradeEvent() {
        return new GismEvent.Builder("upgrade");
    }

    public static PayGismEvent.Builder onPayEvent() {
        return new PayGismEvent.Builder();
    }
}
