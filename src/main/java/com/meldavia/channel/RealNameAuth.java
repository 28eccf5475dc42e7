/*
 * Starts real-name authentication for Lua and reports the outcome to a Lua function. Argument 1
 * must be a function, and it is stored in the NAMECHECKFUNC slot shared with IsOpenRealName. A
 * later registration by either class therefore replaces the key this one stored. When the SDK
 * supports the check, its callback calls that function with the status code.
 */
package com.meldavia.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.zaltedor.opensdk.interfaces.RealNameAuthCallBack;
import com.zaltedor.opensdk.plugin.YXUser;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;
import com.meldavia.Constants;
import com.meldavia.CoronaApplication;

public class RealNameAuth implements NamedJavaFunction {
    /**
     * Holds the most recent status from the SDK, and is -1 before any callback.
     */
    public int status = -1;
    @Override
    public String getName() {
        return "realNameAuth";
    }

    @Override
    public int invoke(LuaState luaState) {

        // checkType raises a Lua error for a non-function argument before anything is registered.
        luaState.checkType(1, LuaType.FUNCTION);

        luaState.pushValue(1);
        SDKExit.LuaRefKey.NAMECHECKFUNC = luaState.ref(luaState.REGISTRYINDEX);

        if(YXUser.getInstance().supportRealNameAuth()){
            Log.i(Constants.TAG, "zhu ce realName complete RealNameAuth");
            YXUser.getInstance().setRealNameAuthCallBack(new RealNameAuthCallBack() {
                @Override
                public void autoResult(int agStatus) {
                    status = agStatus;

                    // Hand the auth result to the Lua callback registered above
                    LuaState L = CoronaApplication.getLuaState();
                    L.rawGet(L.REGISTRYINDEX,SDKExit.LuaRefKey.NAMECHECKFUNC);
                    L.unref(L.REGISTRYINDEX, SDKExit.LuaRefKey.NAMECHECKFUNC);
                    L.pushInteger(status);
                    L.call(1,0);



                    Log.i(Constants.TAG, "status =: " + status);

                }
            });
        }
        // The request goes to the SDK whether or not support was reported; only the callback setup
        // depends on that check.
        YXUser.getInstance().realNameAuth(CoronaEnvironment.getCoronaActivity());
        return 0;
    }
}
