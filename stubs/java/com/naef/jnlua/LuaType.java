/*
 * Stand-in for JNLua's LuaType (com.naef.jnlua, the Java-Lua bridge the Corona engine bundles):
 * the Lua value types the project checks for.
 */
package com.naef.jnlua;

public enum LuaType {
    FUNCTION
}
