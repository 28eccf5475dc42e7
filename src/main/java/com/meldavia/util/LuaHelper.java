package com.meldavia.util;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;

/**
 * Keeps Lua values in the registry for later callbacks and runs work on the Lua side.
 */
public class LuaHelper {

    /** Stores the value at stackIndex in the registry and returns its key; the stack stays as it was. */
    public static int refKey(LuaState luaState, int stackIndex) {
        luaState.pushValue(stackIndex);
        return luaState.ref(LuaState.REGISTRYINDEX);
    }

    /** Frees the key; the stack is not touched, so a value already fetched with it stays on top. */
    public static void unRefKey(LuaState luaState, int key) {
        luaState.unref(LuaState.REGISTRYINDEX, key);
    }

    /** Runs the callback on the Lua side of the running CoronaActivity. */
    public static void runOnCorona(final ICallBackFunc callBackFunc) {
        CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher().send(new CoronaRuntimeTask() {
            @Override
            public void executeUsing(CoronaRuntime runtime) {
                callBackFunc.invoke();
            }
        });
    }
}
