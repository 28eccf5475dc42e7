/*
 * Opens the store through the channel SDK's user module on the calling thread and returns no
 * values to Lua.
 */
package com.meldavia.channel;

import com.zaltedor.opensdk.plugin.YXUser;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class GoStore implements NamedJavaFunction {

    @Override
    public String getName() {
        return "goStore";
    }

    @Override
    public int invoke(LuaState luaState) {

        YXUser.getInstance().toOLStore();
        return 0;
    }
}
