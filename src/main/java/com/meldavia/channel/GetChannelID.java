/*
 * Returns the channel SDK's current channel to Lua as a single string.
 */
package com.meldavia.channel;

import com.zaltedor.opensdk.YXSDK;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class GetChannelID implements NamedJavaFunction {
    @Override
    public String getName() {

        return "getChannelID";
    }

    @Override
    public int invoke(LuaState luaState) {
        // Concatenating with an empty string turns whatever value the SDK returns into its string
        // form before it is pushed.
        luaState.pushString(""+YXSDK.getInstance().getCurrChannel());
        return 1;
    }
}
