/*
 * Stand-in for the Corona (Solar2D) engine's CoronaRuntimeTaskDispatcher (com.ansca.corona): sends
 * tasks to the Lua side. Here the Lua side is the main looper; a Lua error in a task is logged, as
 * the engine reports a runtime error, and the game goes on.
 */
package com.ansca.corona;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class CoronaRuntimeTaskDispatcher {
    private final CoronaRuntime runtime;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CoronaRuntimeTaskDispatcher(CoronaRuntime runtime) {
        this.runtime = runtime;
    }

    public void send(CoronaRuntimeTask task) {
        handler.post(() -> {
            try {
                task.executeUsing(runtime);
            } catch (RuntimeException e) {
                Log.e("Corona", "Runtime error: " + e.getMessage(), e);
            }
        });
    }
}
