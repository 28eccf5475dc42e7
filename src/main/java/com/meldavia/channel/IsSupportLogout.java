package com.meldavia.channel;

import com.zaltedor.opensdk.plugin.YXUser;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Tells Lua with a boolean whether the SDK supports logout.
 */
public class IsSupportLogout implements NamedJavaFunction {
    @Override
    public String getName() {
        return "isSupportLogout";
    }

    @Override
    public int invoke(LuaState luaState) {


        luaState.pushBoolean(YXUser.getInstance().isSupportLogout());
        return 1;
    }
}
