/*
 * Lets Lua ask whether real-name authentication is available and register a function for its
 * result. The function from argument 1 is stored in the shared NAMECHECKFUNC registry slot. When
 * the SDK supports the check, an SDK callback later calls that function once with the status code.
 */
package com.meldavia.channel;

import android.util.Log;

import com.zaltedor.opensdk.interfaces.RealNameAuthCallBack;
import com.zaltedor.opensdk.plugin.YXUser;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;
import com.meldavia.Constants;
import com.meldavia.CoronaApplication;

public class IsOpenRealName implements NamedJavaFunction {
    /**
     * Holds the last status reported by the SDK, and stays -1 until a result arrives.
     */
    public int status = -1;
    @Override
    public String getName() {
        return "isOpenRealName";
    }

    @Override
    public int invoke(LuaState luaState) {
        luaState.checkType(1, LuaType.FUNCTION);

        // Copying the argument to the top lets ref pop the copy while argument 1 stays in place.
        luaState.pushValue(1);
        SDKExit.LuaRefKey.NAMECHECKFUNC = luaState.ref(luaState.REGISTRYINDEX);
        if(YXUser.getInstance().supportRealNameAuth()){
            Log.i(Constants.TAG, "zhu ce realName complete IsOpenRealName");
            YXUser.getInstance().setRealNameAuthCallBack(new RealNameAuthCallBack() {
                @Override
                public void autoResult(int agStatus) {
                    status = agStatus;
                    // Hand the auth result to the Lua callback registered above
                    LuaState L = CoronaApplication.getLuaState();
                    // The function is pushed before unref frees its registry key, so it stays on
                    // the stack and runs once. call(1,0) passes the status and expects no results.
                    L.rawGet(L.REGISTRYINDEX,SDKExit.LuaRefKey.NAMECHECKFUNC);
                    L.unref(L.REGISTRYINDEX, SDKExit.LuaRefKey.NAMECHECKFUNC);
                    L.pushInteger(status);
                    L.call(1,0);

                    Log.i(Constants.TAG, "status =: " + status);
                }
            });

        }

        // The result is the integer 1 or 0, not a boolean. In Lua, 0 counts as true, so callers
        // must compare against 1.
        luaState.pushInteger(YXUser.getInstance().supportRealNameAuth()?1:0);

        return 1;
    }
}
