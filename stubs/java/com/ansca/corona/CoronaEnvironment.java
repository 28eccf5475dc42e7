/*
 * Stand-in for the Corona (Solar2D) engine's CoronaEnvironment (com.ansca.corona): the running
 * CoronaActivity and the runtime listeners it tells when the Lua state is loaded.
 */
package com.ansca.corona;

import java.util.ArrayList;
import java.util.List;

public final class CoronaEnvironment {
    static final List<CoronaRuntimeListener> runtimeListeners = new ArrayList<>();
    static CoronaActivity coronaActivity;

    private CoronaEnvironment() {
    }

    /** The CoronaActivity while one runs, else null. */
    public static CoronaActivity getCoronaActivity() {
        return coronaActivity;
    }

    public static void addRuntimeListener(CoronaRuntimeListener listener) {
        runtimeListeners.add(listener);
    }
}
