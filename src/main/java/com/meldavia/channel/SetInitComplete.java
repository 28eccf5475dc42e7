/*
 * Stores the Lua function given as argument 1 through LuaHelper.refKey in the shared
 * INITCOMPLETEFUNCBAK slot, replacing the key held before, and returns nothing.
 */
package com.meldavia.channel;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.meldavia.util.LuaHelper;

public class SetInitComplete implements NamedJavaFunction {
    @Override
    public String getName() {
        return "setInitComplete";
    }

    @Override
    public int invoke(LuaState luaState) {
        SDKExit.LuaRefKey.INITCOMPLETEFUNCBAK = LuaHelper.refKey(luaState, 1);
        return 0;
    }
}
