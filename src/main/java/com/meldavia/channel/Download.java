/*
 * Starts a channel SDK download of a URL given by Lua. The work is posted to the Android UI
 * thread, and the Lua call returns at once with no results.
 */
package com.meldavia.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.yx.sdk.DownLoadManager;

public class Download implements NamedJavaFunction {

    @Override
    public String getName() {
        return "download";
    }

    @Override
    public int invoke(LuaState luaState) {
        Log.i("fdfdfdfdfs","Fdfsddsfsdfsdfdsfds");
        final String url = luaState.toString(1);
        Log.i("fdfdfdfdfs",String.valueOf(url));

        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("fdfdfdfdfs1",String.valueOf(url));
                // A nil argument (null here) or an empty string ends the task without downloading.
                // This check runs on the UI thread after invoke has already returned.
                if(url == null || url.equals("")){
                    return;
                }
                Log.i("fdfdfdfdfs2",url);
                DownLoadManager.getInstance().startDownLoad(CoronaEnvironment.getCoronaActivity(), url);

            }
        });

        return 0;
    }
}
