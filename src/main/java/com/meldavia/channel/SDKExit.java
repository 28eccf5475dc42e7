/*
 * Runs the game's exit flow for Lua and keeps the registry keys of Lua callbacks shared by the
 * channel classes. Argument 1 is the function that exits the game, and argument 2 is the function
 * run after the SDK confirms. Before SDK initialization completes, the exit function is scheduled
 * directly. After that, the SDK exit screen is shown on the UI thread, and its callbacks decide
 * which Lua function runs, each one scheduled through LuaHelper.runOnCorona.
 */
package com.meldavia.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.interfaces.ExitIAPListener;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.meldavia.Constants;
import com.meldavia.util.ICallBackFunc;
import com.meldavia.util.LuaHelper;

public class SDKExit implements NamedJavaFunction {

    @Override
    public String getName() {
        return "sdkExit";
    }

    @Override
    public int invoke(LuaState luaState) {
        Log.i(Constants.TAG, "sdk exit had invoke000!!!!");
        LuaRefKey.GAMEEXITFUNC = LuaHelper.refKey(luaState,1);
        // Reads the static flag from SDKInit. On this early path, argument 2 is never referenced.
        if(!SDKInit.isSDKInitComplete){
            LuaHelper.runOnCorona(new ICallBackFunc() {
                @Override
                public void invoke() {
                    // The function is fetched before its key is released, so it still runs even
                    // though the registry no longer holds it.
                    luaState.rawGet(luaState.REGISTRYINDEX, LuaRefKey.GAMEEXITFUNC);
                    LuaHelper.unRefKey(luaState, LuaRefKey.GAMEEXITFUNC);
                    luaState.call(0,0);
                }
            });
            return 0;
        }
        // Because argument 2 is referenced only after the init check, both keys exist only on this
        // path.
        LuaRefKey.EXITCOMFIRMFUNC = LuaHelper.refKey(luaState,2);
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(Constants.TAG, "sdk exit had invoke111!!!!");
                //弹出游戏退出界面
                YXSDK.getInstance().exitGame(new ExitIAPListener() {
                    @Override
                    public void onFinish() {
                        Log.i(Constants.TAG, "sdk exit had invoke333!!!!");

                        LuaHelper.runOnCorona(new ICallBackFunc() {
                            @Override
                            public void invoke() {
                                // onFinish runs the confirm function. Both keys are released
                                // before the call, so each registration is used at most once.
                                luaState.rawGet(luaState.REGISTRYINDEX, LuaRefKey.EXITCOMFIRMFUNC);

                                LuaHelper.unRefKey(luaState, LuaRefKey.GAMEEXITFUNC);

                                LuaHelper.unRefKey(luaState, LuaRefKey.EXITCOMFIRMFUNC);

                                luaState.call(0,0);
                            }
                        });


                    }

                    @Override
                    public void showExit() {
                        Log.i(Constants.TAG, "sdk exit had invoke222!!!!");
                        LuaHelper.runOnCorona(new ICallBackFunc() {
                            @Override
                            public void invoke() {
                                // showExit runs the game exit function instead of the confirm
                                // function, and it also releases both keys.
                                luaState.rawGet(luaState.REGISTRYINDEX, LuaRefKey.GAMEEXITFUNC);
                                LuaHelper.unRefKey(luaState, LuaRefKey.GAMEEXITFUNC);
                                LuaHelper.unRefKey(luaState, LuaRefKey.EXITCOMFIRMFUNC);
                                luaState.call(0,0);
                            }
                        });

                    }

                    @Override
                    public void onCancle() {
                    }
                });
            }
        });
        return 0;
    }


    /**
     * Static registry keys for pending Lua callbacks, shared by the channel functions. Each slot
     * holds one key, and a new registration overwrites the old value. Every slot starts at 0 until
     * a class stores a key.
     */
    public static class LuaRefKey {
        public static int GAMEEXITFUNC = 0;
        public static int EXITCOMFIRMFUNC = 0;
        public static int INITCOMPLETEFUNC = 0;
        public static int INITCOMPLETEFUNCBAK = 0;
        public static int LOGINCOMPLETEFUNC = 0;
        public static int LOGOUTCOMPLETEFUNC = 0;
        public static int PAYCOMPLETEFUNC = 0;
        public static int NAMECHECKFUNC  = 0;
    }
}
