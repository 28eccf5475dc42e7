/*
 * Starts the channel SDK login on the UI thread, and no values go back to Lua.
 */
package com.meldavia.channel;

import com.ansca.corona.CoronaEnvironment;
import com.zaltedor.opensdk.plugin.YXUser;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class SDKLogin implements NamedJavaFunction {
    @Override
    public String getName() {
        return "sdkLogin";
    }

    @Override
    public int invoke(LuaState luaState) {
        // ref pops the value on top of the Lua stack, which is the last argument passed, and
        // stores it in the registry. Its key replaces the one held in LOGINCOMPLETEFUNC.
        SDKExit.LuaRefKey.LOGINCOMPLETEFUNC = luaState.ref(luaState.REGISTRYINDEX);


        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YXUser.getInstance().login();
            }
        });

        return 0;
    }
}
