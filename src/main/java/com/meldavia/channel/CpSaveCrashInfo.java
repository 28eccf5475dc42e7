/*
 * Forwards a crash report from Lua to the channel SDK's crash recorder. Five string arguments are
 * packed into a JSONObject under fixed keys. That object and the current Corona activity go to
 * YXCrash on the calling thread, and nothing is returned to Lua.
 */
package com.meldavia.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.zaltedor.opensdk.plugin.YXCrash;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.meldavia.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes crash information reported from Lua to the SDK crash recorder.
 */

public class CpSaveCrashInfo implements NamedJavaFunction {

    @Override
    public String getName() {
        return "cpSaveCrashInfo";
    }

    @Override
    public int invoke(LuaState luaState) {
        // Any exception, including one thrown by the SDK call, is printed and swallowed, so a
        // failed report never raises a Lua error.
        try
        {
            String error_class_name = luaState.toString(1);
            String error_line_number = luaState.toString(2);
            String error_method_name = luaState.toString(3);
            String exception_class_name = luaState.toString(4);
            String content = luaState.toString(5);
            Log.i(Constants.TAG, "cpSaveCrashInfo content" + content);

            // With Android's JSONObject, putting a null value drops the key, so a nil Lua argument
            // leaves that field out of the report.
            JSONObject crashInfo = new JSONObject();
            try
            {
                crashInfo.put("error_class_name", error_class_name);
                crashInfo.put("error_line_number", error_line_number);
                crashInfo.put("error_method_name", error_method_name);
                crashInfo.put("exception_class_name", exception_class_name);
                crashInfo.put("content", content);
            } catch (JSONException e)
            {
                e.printStackTrace();

            }

            YXCrash.getInstance().cpSaveCrashInfo(CoronaEnvironment.getCoronaActivity(), crashInfo);

        }catch (Exception e){
            e.printStackTrace();
        }
        // No values are pushed, so the Lua call returns nothing.
        return 0;
    }
}
