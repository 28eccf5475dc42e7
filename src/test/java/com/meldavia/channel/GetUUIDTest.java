package com.meldavia.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.os.Environment;

import com.meldavia.util.AesUtil;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class GetUUIDTest {

    /** A new Lua state each time, as in a new run; getUUID sits in the plugin's module table. */
    private static String getUUIDFromLua() throws Exception {
        LuaState luaState = new LuaState();
        luaState.register("channel", new NamedJavaFunction[] {new GetUUID()});
        luaState.pop(1);
        luaState.load(new ByteArrayInputStream("return channel.getUUID()".getBytes()), "=game");
        luaState.call(0, 1);
        return luaState.toString(-1);
    }

    @Test
    public void keepsOneEncryptedUUIDAndReplacesAnUnreadableFile() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "newAppInfo.txt");
        String first = getUUIDFromLua();
        assertEquals(first, UUID.fromString(first).toString());
        String saved = new String(Files.readAllBytes(file.toPath()));
        assertFalse(saved.contains(first));
        assertEquals(first, AesUtil.unaes(saved));
        assertEquals(first, getUUIDFromLua());

        Files.write(file.toPath(), "not a saved id".getBytes());
        String second = getUUIDFromLua();
        assertNotEquals(first, second);
        assertEquals(second, UUID.fromString(second).toString());
        assertEquals(second, AesUtil.unaes(new String(Files.readAllBytes(file.toPath()))));
        assertEquals(second, getUUIDFromLua());
    }
}
