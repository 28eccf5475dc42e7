/*
 * Lets Lua learn when the channel SDK has finished initializing. The static isSDKInitComplete flag
 * is read here and by SDKExit, and isAskedByLua records that Lua has asked.
 */
package com.meldavia.channel;

import android.util.Log;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.meldavia.Constants;
import com.meldavia.CoronaApplication;
import com.meldavia.util.ICallBackFunc;
import com.meldavia.util.LuaHelper;

public class SDKInit implements NamedJavaFunction {
    public static boolean isSDKInitComplete = false;
    public static boolean isAskedByLua = false;

    @Override
    public String getName() {
        return "sdkInit";
    }

    @Override
    public int invoke(LuaState luaState) {
        isAskedByLua = true;
        // If the SDK is not ready yet, this call does nothing further and pushes no result.
        if(isSDKInitComplete){
            Log.i(Constants.TAG, "__________j:init complete");
            LuaHelper.runOnCorona(new ICallBackFunc() {
                @Override
                public void invoke() {
                    try {
                        Log.i(Constants.TAG, "__________j:before");
                        LuaState L = CoronaApplication.getLuaState();
                        // Calls the global Lua function onSDKInitComplete with the integer 1. If
                        // that global is missing, the call fails and the catch prints the error.
                        L.getGlobal("onSDKInitComplete");
                        L.pushInteger(1);
                        L.call(1, 0);
                        Log.i(Constants.TAG, "__________j:after");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return 0;
    }
}
