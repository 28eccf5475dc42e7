/*
 * Extends the SDK's application class and, once the Corona runtime reports it has loaded, exposes
 * the plugin's Java functions to Lua. The Lua state is kept in a static field, so other classes
 * reach it through getLuaState to call back into Lua.
 */
package com.meldavia;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.meldavia.channel.CpSaveCrashInfo;
import com.meldavia.channel.Download;
import com.meldavia.channel.GetChannelID;
import com.meldavia.channel.GetGameID;
import com.meldavia.channel.GetSubAppID;
import com.meldavia.channel.GetUUID;
import com.meldavia.channel.GoStore;
import com.meldavia.channel.IsCanShowUserCenter;
import com.meldavia.channel.IsOpenRealName;
import com.meldavia.channel.IsSupportLogout;
import com.meldavia.channel.Logout;
import com.meldavia.channel.OpenWebActivity;
import com.meldavia.channel.RealNameAuth;
import com.meldavia.channel.SDKExit;
import com.meldavia.channel.SDKInit;
import com.meldavia.channel.SDKLogin;
import com.meldavia.channel.SDKRelease;
import com.meldavia.channel.SetInitComplete;
import com.meldavia.channel.SetSDKLogout;
import com.meldavia.channel.ShowUserCenter;
import com.meldavia.channel.SubmitExtraData;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.zaltedor.opensdk.YXApplication;

/**
 * The application: runs the SDK's application hooks (YXApplication) and, when the Corona runtime
 * has loaded, registers the plugin's functions in the global Lua table "channel" and keeps the
 * runtime's Lua state for the callbacks.
 */
public class CoronaApplication extends YXApplication {
    /**
     * Null until the first runtime load; a later load replaces it with the new runtime's state.
     */
    private static LuaState luaState;

    /**
     * Returns null before onLoaded has run.
     */
    public static LuaState getLuaState() {
        return luaState;
    }

    @Override
    public void onCreate() {
        // The SDK's application hooks run before the runtime listener is added.
        super.onCreate();
        CoronaEnvironment.addRuntimeListener(new CoronaRuntimeListener() {
            @Override
            public void onLoaded(CoronaRuntime runtime) {
                // Stored before registering, so code that reads getLuaState afterwards sees this
                // runtime's state.
                luaState = runtime.getLuaState();
                // Creates or fills the global table channel with these 21 functions, each under
                // the name its getName returns, and leaves that table on top of the Lua stack.
                luaState.register("channel", new NamedJavaFunction[] {
                        new CpSaveCrashInfo(), new Download(), new GetChannelID(), new GetGameID(),
                        new GetSubAppID(), new GetUUID(), new GoStore(), new IsCanShowUserCenter(),
                        new IsOpenRealName(), new IsSupportLogout(), new Logout(), new OpenWebActivity(),
                        new RealNameAuth(), new SDKExit(), new SDKInit(), new SDKLogin(), new SDKRelease(),
                        new SetInitComplete(), new SetSDKLogout(), new ShowUserCenter(), new SubmitExtraData()
                });
                // Pops the table register left on the stack, so the stack is back to its earlier
                // height; without it, each load would leave one extra value there.
                luaState.pop(1);
            }
        });
    }
}
