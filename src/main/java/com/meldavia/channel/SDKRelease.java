/*
 * Shuts the app down for Lua. On the UI thread it releases the channel SDK, finishes the Corona
 * activity, and ends the process.
 */
package com.meldavia.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.zaltedor.opensdk.YXSDK;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.meldavia.Constants;

public class SDKRelease implements NamedJavaFunction {
    @Override
    public String getName() {
        return "sdkRelease";
    }

    @Override
    public int invoke(LuaState luaState) {

        Log.i(Constants.TAG, "------release");

        // The work is posted rather than run here, so invoke returns 0 before the shutdown begins.
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(Constants.TAG, "------release run");
                YXSDK.getInstance().release();
                CoronaEnvironment.getCoronaActivity().finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        return 0;
    }

}
