package com.meldavia.channel;

import com.zaltedor.opensdk.plugin.YXUser;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Passes arguments 1 to 4, read as strings, to the SDK in the same order.
 */
public class OpenWebActivity implements NamedJavaFunction {
    @Override
    public String getName() {
        return "openWebActivity";
    }

    @Override
    public int invoke(LuaState luaState) {
        String sKey = luaState.toString(1);
        String nServer = luaState.toString(2);
        String nUserId = luaState.toString(3);
        String nAppFace = luaState.toString(4);

        YXUser.getInstance().operatingActivities(sKey, nServer, nUserId, nAppFace);

        return 0;
    }
}
