/*
 * Stand-in for the Corona (Solar2D) engine's CoronaRuntime (com.ansca.corona): the running game,
 * which holds its Lua state.
 */
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public class CoronaRuntime {
    private final LuaState luaState;

    CoronaRuntime(LuaState luaState) {
        this.luaState = luaState;
    }

    public LuaState getLuaState() {
        return luaState;
    }
}
