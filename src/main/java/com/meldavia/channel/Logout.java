package com.meldavia.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.zaltedor.opensdk.plugin.YXUser;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.meldavia.Constants;

/**
 * Asks the SDK to log out. The request is posted to the UI thread and invoke returns at once.
 */
public class Logout implements NamedJavaFunction {

    @Override
    public String getName() {
        return "logout";
    }

    @Override
    public int invoke(LuaState luaState) {
        Log.i(Constants.TAG, "__________j:logout");

        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YXUser.getInstance().logout();
            }
        });

        return 0;
    }
}
