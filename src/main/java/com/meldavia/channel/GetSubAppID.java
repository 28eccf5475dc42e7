/*
 * Returns the SDK's sub app ID to Lua as a decimal string.
 */
package com.meldavia.channel;

import com.zaltedor.opensdk.YXSDK;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class GetSubAppID implements NamedJavaFunction {
    @Override
    public String getName() {

        return "getSubAppID";
    }

    @Override
    public int invoke(LuaState luaState) {
        // Integer.toString pushes text, so Lua gets, for example, "12" rather than the number 12.
        luaState.pushString(Integer.toString(YXSDK.getInstance().getSubCKAppId()));
        return 1;
    }
}
