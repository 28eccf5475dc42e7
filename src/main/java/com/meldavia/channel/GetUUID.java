/*
 * Gives Lua a device ID that is meant to persist across runs. invoke first tries to read the ID
 * back from a file in external storage. If that fails in any way, it generates a random UUID,
 * writes it, and returns the new value. The file holds one line produced by AesUtil.aes and is
 * read back through AesUtil.unaes.
 */
package com.meldavia.channel;

import android.os.Environment;
import android.util.Log;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.meldavia.Constants;
import com.meldavia.util.AesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.UUID;

public class GetUUID implements NamedJavaFunction {

    @Override
    public String getName() {
        return "getUUID";
    }
    /**
     * Holds the last value returned, and each invoke overwrites it.
     */
    String newUUID = "";

    @Override
    public int invoke(LuaState luaState) {
        String strUUID = getSavedUUID();
        // getSavedUUID yields null for a missing file or for any read or conversion error, and
        // either case leads to a fresh ID.
        if (strUUID == null) {
            newUUID = getIdentity();
            saveUUID(newUUID);
        } else {
            newUUID = strUUID;
        }
        // The value is returned even when saving failed. In that case the next call finds no file
        // and returns a different ID.
        luaState.pushString(newUUID);
        Log.i(Constants.TAG, "newUUID:" + newUUID);
        return 1;
    }


    public String getIdentity() {
        return UUID.randomUUID().toString();
    }


    public static void saveUUID(String uuid) {
        try {
            // FileOutputStream without append replaces any earlier content, so a successful save
            // leaves only the new ID in the file.
            File file = new File(Environment.getExternalStorageDirectory().getPath(), "newAppInfo.txt");
            FileOutputStream out = new FileOutputStream(file);
            Log.i(Constants.TAG, "password:" + uuid);
            String encrypted = AesUtil.aes(uuid);
            Log.i(Constants.TAG, "strStr:" + encrypted);
            out.write(encrypted.getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getSavedUUID() {
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "newAppInfo.txt");
        try
        {
            FileInputStream in = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            // Only the first line is read, which matches the single write in saveUUID.
            String line = reader.readLine();
            Log.i(Constants.TAG,"strUUID:"+line);

            String uuid = AesUtil.unaes(line);
            Log.i(Constants.TAG,"strUUID:"+line);
            return uuid;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
