package com.meldavia.util;

/**
 * Work handed to LuaHelper.runOnCorona to run on the Lua side.
 */
public interface ICallBackFunc {
    void invoke();
}
