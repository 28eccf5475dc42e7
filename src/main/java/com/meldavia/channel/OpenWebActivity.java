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
        String id = luaState.toString(1);
        String roleId = luaState.toString(2);
        String serverId = luaState.toString(3);
        String fromArea = luaState.toString(4);

        YXUser.getInstance().operatingActivities(id, roleId, serverId, fromArea);

        return 0;
    }
}
