/*
 * Returns the SDK's app ID to Lua as one string value.
 */
package com.meldavia.channel;

import com.zaltedor.opensdk.YXSDK;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class GetGameID implements NamedJavaFunction {
    @Override
    public String getName() {

        return "getGameID";
    }

    @Override
    public int invoke(LuaState luaState) {
        // The empty-string concatenation turns the SDK value into text, and the returned 1 tells
        // Lua that one result was pushed.
        luaState.pushString(""+YXSDK.getInstance().getCKAppID());
        return 1;
    }
}
