/*
 * Stand-in for the Corona (Solar2D) engine's CoronaRuntimeListener (com.ansca.corona): told by the
 * engine when the game's Lua state is made, before its script runs (the moment to register APIs).
 */
package com.ansca.corona;

public interface CoronaRuntimeListener {
    void onLoaded(CoronaRuntime runtime);
}
