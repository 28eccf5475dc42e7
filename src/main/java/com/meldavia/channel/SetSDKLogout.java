/*
 * Stores argument 1 through LuaHelper.refKey in the shared LOGOUTCOMPLETEFUNC slot, replacing any
 * earlier key, and Lua gets no result.
 */
package com.meldavia.channel;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.meldavia.util.LuaHelper;

public class SetSDKLogout implements NamedJavaFunction {
    @Override
    public String getName() {
        return "setSdkLogout";
    }

    @Override
    public int invoke(LuaState luaState) {
        SDKExit.LuaRefKey.LOGOUTCOMPLETEFUNC = LuaHelper.refKey(luaState, 1);

        return 0;
    }
}
