/*
 * Stand-in for the Corona (Solar2D) engine's CoronaActivity (com.ansca.corona), the activity that
 * runs a Lua game. onCreate makes the Lua state, then on the Lua side (the main looper, once the
 * subclass's onCreate is done) tells each runtime listener it loaded and runs the game's script: the
 * file named by the system property corona.script, else the asset main.lua. Lua's print goes to stdout.
 */
package com.ansca.corona;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.naef.jnlua.LuaState;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CoronaActivity extends Activity {
    private CoronaRuntimeTaskDispatcher dispatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoronaEnvironment.coronaActivity = this;
        dispatcher = new CoronaRuntimeTaskDispatcher(new CoronaRuntime(new LuaState()));
        dispatcher.send(runtime -> {
            for (CoronaRuntimeListener listener : CoronaEnvironment.runtimeListeners) {
                listener.onLoaded(runtime);
            }
            String script = System.getProperty("corona.script");
            try (InputStream in = script != null ? new FileInputStream(script) : getAssets().open("main.lua")) {
                runtime.getLuaState().load(in, "=" + (script != null ? script : "main.lua"));
            } catch (IOException e) {
                Log.e("Corona", "cannot read the script: " + e);
                return;
            }
            runtime.getLuaState().call(0, 0);
        });
    }

    /** Sends tasks to the Lua side. */
    public CoronaRuntimeTaskDispatcher getRuntimeTaskDispatcher() {
        return dispatcher;
    }

    @Override
    protected void onDestroy() {
        if (CoronaEnvironment.coronaActivity == this) {
            CoronaEnvironment.coronaActivity = null;
        }
        super.onDestroy();
    }
}
