/*
 * Returns one boolean to Lua saying whether the channel SDK reports support for an account center,
 * the screen that ShowUserCenter opens.
 */
package com.meldavia.channel;

import com.zaltedor.opensdk.plugin.YXUser;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class IsCanShowUserCenter implements NamedJavaFunction {
    @Override
    public String getName() {

        return "isCanShowUserCenter";
    }

    @Override
    public int invoke(LuaState luaState) {
        luaState.pushBoolean( YXUser.getInstance().isSupportAccountCenter());

        return 1;
    }
}
