/*
 * Stand-in for the Corona (Solar2D) engine's CoronaRuntimeTask (com.ansca.corona): work that a
 * CoronaRuntimeTaskDispatcher runs on the Lua side.
 */
package com.ansca.corona;

public interface CoronaRuntimeTask {
    void executeUsing(CoronaRuntime runtime);
}
