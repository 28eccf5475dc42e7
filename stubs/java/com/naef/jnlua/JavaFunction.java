/*
 * Stand-in for JNLua's JavaFunction (com.naef.jnlua, the Java-Lua bridge the Corona engine
 * bundles): a Java function that Lua calls. LuaState runs it over LuaJ.
 */
package com.naef.jnlua;

public interface JavaFunction {
    /** Reads its arguments from the stack (index 1 is the first), pushes its results and returns their count. */
    int invoke(LuaState luaState);
}
