/*
 * Stand-in for JNLua's NamedJavaFunction (com.naef.jnlua, the Java-Lua bridge the Corona engine
 * bundles): a JavaFunction with the name LuaState.register gives it in its module table.
 */
package com.naef.jnlua;

public interface NamedJavaFunction extends JavaFunction {
    String getName();
}
