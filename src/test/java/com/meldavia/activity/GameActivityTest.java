/*
 * Drives GameActivity under Robolectric. Each test writes a Lua script to a temp file and points
 * the corona.script property at it, then builds the activity, which runs the script, and waits for
 * the SDK's init flag. After that, lua() runs further chunks in the application's Lua state,
 * either to call channel functions or to read globals that callbacks have set. Assertions compare
 * those results as strings. SDKInit's static flags and the init-callback key are reset before each
 * test and the script property is cleared after it, so every test starts from the same unset
 * state. Asynchronous results are awaited by condition rather than asserted at once.
 */
package com.meldavia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.webkit.WebView;

import com.meldavia.CoronaApplication;
import com.meldavia.channel.SDKExit;
import com.meldavia.channel.SDKInit;
import com.meldavia.util.AesUtil;
import com.naef.jnlua.LuaState;
import com.zaltedor.opensdk.ActivityCallbackAdapter;
import com.zaltedor.opensdk.SdkTestBase;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.YXUserAdapter;
import com.zaltedor.opensdk.plugin.YXUser;
import com.zaltedor.opensdk.utils.files.SPUtil;
import com.zaltedor.opensdk.widget.YActivitiesDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import prj.iyinghun.platform.sdk.YH_Platform;
import sdkserver.SdkServer;

/** Each job of the Lua plugin, from a Lua script run by GameActivity or a call into its Lua state. */
public class GameActivityTest extends SdkTestBase {
    /**
     * The activity built by the latest play call; tests compare it with the activity the SDK is
     * handed and check whether it is finishing.
     */
    private GameActivity game;

    /** SDKInit's flags are process-wide; each test is a new process. */
    @Before
    public void freshProcess() {
        // Must start false: otherwise play's wait on this flag would pass at once on a value left
        // by an earlier test, before this test's init ran.
        SDKInit.isSDKInitComplete = false;
        SDKInit.isAskedByLua = false;
        SDKExit.LuaRefKey.INITCOMPLETEFUNCBAK = 0;
    }

    @After
    public void noScript() {
        // The path set by play is removed so it can't leak into another test run in the same JVM.
        System.clearProperty("corona.script");
    }

    /**
     * Starts GameActivity, as the splash does, with this game script, which runs as the activity
     * comes up; then waits for the SDK's init, whose tasks would otherwise outlive the test.
     */
    private void play(String script) throws Exception {
        File file = File.createTempFile("main", ".lua");
        Files.write(file.toPath(), script.getBytes(StandardCharsets.UTF_8));
        // The activity is handed the script only by path, through this system property, so it must
        // be set before the activity is built.
        System.setProperty("corona.script", file.getPath());
        // setup() drives create, start and resume, so the script has already run when get()
        // returns and play's caller sees its globals.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        waitFor("init", () -> SDKInit.isSDKInitComplete, 0);
    }

    /** Runs a chunk in the game's Lua state and gives its result as a string (nil: null). */
    private static String lua(String chunk) {
        LuaState luaState = CoronaApplication.getLuaState();
        try {
            // A chunk name beginning with '=' is used verbatim by Lua in error messages, so errors
            // read "test:" instead of quoting the chunk.
            luaState.load(new ByteArrayInputStream(chunk.getBytes(StandardCharsets.UTF_8)), "=test");
        } catch (IOException e) {
            // A byte-array stream won't really fail; wrapping it unchecked lets lua() be called
            // inside waitFor conditions without declaring IOException.
            throw new UncheckedIOException(e);
        }
        // No arguments and exactly one result kept: a chunk with no return pushes nil (read back
        // as null), and one returning several keeps only the first.
        luaState.call(0, 1);
        String result = luaState.toString(-1);
        // Popping keeps the Lua stack balanced, which matters because waitFor conditions may call
        // lua() many times.
        luaState.pop(1);
        return result;
    }

    @Test
    public void initCompleteReachesLuaWhetherItAskedBeforeOrAfter() throws Exception {
        // Two routes must both hear code 1: the global onSDKInitComplete, called by name, and the
        // function passed to setInitComplete. The script's sdkInit runs while the activity comes
        // up, before play has waited for init; the later sdkInit runs after it. heard sums codes,
        // so 1 + 1 = 2 proves the second ask was answered too.
        play("heard = 0 function onSDKInitComplete(code) heard = heard + code end"
                + " channel.setInitComplete(function(code) kept = code end) channel.sdkInit()");
        waitFor("onSDKInitComplete(1)", () -> "1".equals(lua("return heard")), 0);
        waitFor("setInitComplete's function", () -> "1".equals(lua("return kept")), 0);
        lua("channel.sdkInit()");
        waitFor("onSDKInitComplete(1) again", () -> "2".equals(lua("return heard")), 0);
    }

    @Test
    public void idsReachLuaAsStrings() throws Exception {
        play("");
        // type() shows the three IDs reach Lua as strings, not numbers; 395, 1001 and 1 are the
        // channel, game and sub-app IDs reported in this setup.
        assertEquals("string 395 string 1001 string 1", lua("local c, g, s = channel.getChannelID(), channel.getGameID(),"
                + " channel.getSubAppID() return table.concat({type(c), c, type(g), g, type(s), s}, ' ')"));
    }

    /** A new GameActivity makes a new Lua state, as in a new run. */
    private String getUUIDInANewRun() throws Exception {
        // A fresh Lua state has no UUID in memory, so a value that matches an earlier run can only
        // have come from the saved file.
        play("");
        return lua("return channel.getUUID()");
    }

    @Test
    public void keepsOneEncryptedUUIDAndReplacesAnUnreadableFile() throws Exception {
        // The file the UUID is kept in, read directly so the test can check how it is stored.
        File file = new File(Environment.getExternalStorageDirectory(), "newAppInfo.txt");
        String first = getUUIDInANewRun();
        // UUID.toString gives the canonical lowercase hyphenated form, so this equality holds only
        // for a well-formed UUID string; a malformed one throws.
        assertEquals(first, UUID.fromString(first).toString());
        String saved = new String(Files.readAllBytes(file.toPath()));
        // The plain id must not appear in the file, yet AesUtil.unaes of the contents must give it
        // back: it is stored encrypted.
        assertFalse(saved.contains(first));
        assertEquals(first, AesUtil.unaes(saved));
        assertEquals(first, lua("return channel.getUUID()"));
        assertEquals(first, getUUIDInANewRun());

        // Overwrites the file with text that doesn't decrypt; the next run must make a different
        // UUID, save it encrypted, and keep it for the run after.
        Files.write(file.toPath(), "not a saved id".getBytes());
        String second = getUUIDInANewRun();
        assertNotEquals(first, second);
        assertEquals(second, UUID.fromString(second).toString());
        assertEquals(second, AesUtil.unaes(new String(Files.readAllBytes(file.toPath()))));
        assertEquals(second, getUUIDInANewRun());
    }

    @Test
    public void realNameSupportIsZeroOrOneAndTheReportedResultReachesTheFunction() throws Exception {
        play("");
        // Before the plugin below is set the answer is "0"; with supportRealNameAuth returning
        // true it becomes "1".
        assertEquals("0", lua("return channel.isOpenRealName(function() end)"));
        List<Activity> asked = new ArrayList<>();
        YXUser.getInstance().setUserPlugin(new YXUserAdapter() {
            public boolean supportRealNameAuth() {
                return true;
            }

            public void realNameAuth(Activity activity) {
                asked.add(activity);
            }
        });
        assertEquals("1", lua("return channel.isOpenRealName(function() end)"));
        lua("channel.realNameAuth(function(result) authResult = result end)");
        waitFor("the real-name call", () -> !asked.isEmpty(), 0);
        // The SDK must hand realNameAuth the running GameActivity itself.
        assertSame(game, asked.get(0));
        // The assertion follows with no wait, so the reported result must reach the Lua function
        // during autoResult itself.
        YXUser.getInstance().getRealNameAuthCallBack().autoResult(1); // the SDK reports
        assertEquals("1", lua("return authResult"));
    }

    @Test
    public void aDownloadIsEnqueuedAndAnEmptyUrlIgnored() throws Exception {
        // Both calls run in the startup script; the empty URL must be skipped, leaving exactly one
        // queued request, the apk URL.
        play("channel.download('') channel.download('https://cdn.example.com/game-2.apk')");
        DownloadManager downloads = (DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("https://cdn.example.com/game-2.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void openWebActivityOpensTheActivitiesDialogForThatId() throws Exception {
        // Set before play, so the list fetched during init includes 1007; the wait then looks for
        // the stored entry keyed "1007".
        SdkServer.settings.activities = "1001,1007";
        play("");
        waitFor("the activities list", () -> !SPUtil.getString(game, "1007", "").isEmpty(), 0);
        lua("channel.openWebActivity('1007', 'r9', 's9', 'lua')");
        waitFor("activity dialog", () -> ShadowDialog.getLatestDialog() instanceof YActivitiesDialog, 0);
        // web_operation is the dialog's WebView; its URL must be the /activity/1007 page on the OL
        // host, carrying the role and server ids given in the Lua call.
        String url = shadowOf((WebView) view(ShadowDialog.getLatestDialog(), "web_operation")).getLastLoadedUrl();
        assertTrue(url, url.startsWith(YXSDK.getInstance().getOLHost() + "/activity/1007?"));
        assertTrue(url, url.contains("&roleId=r9&serverId=s9&"));
    }

    @Test
    public void goStoreGoesToTheStore() throws Exception {
        play("");
        YXUser.getInstance().setUserPlugin(null); // without a user plugin the store is a toast
        lua("channel.goStore()");
        waitFor("the store", () -> "进入网游商城".equals(ShadowToast.getTextOfLatestToast()), 0);
    }

    @Test
    public void aGameErrorReachesTheServer() throws Exception {
        // The five arguments must arrive as fields of one /api/z/e body: file in e2, line in e3,
        // function in e7, exception type in e4 and message in e6, with tags "paoyou".
        play("channel.cpSaveCrashInfo('main.lua', '42', 'update', 'LuaException', 'attempt to index a nil value')");
        waitFor("game error report", () -> posted("/api/z/e").stream().anyMatch(c -> "main.lua".equals(c.optString("e2"))
                && "42".equals(c.optString("e3")) && "update".equals(c.optString("e7"))
                && "attempt to index a nil value".equals(c.optString("e6")) && "LuaException".equals(c.optString("e4"))
                && "paoyou".equals(c.optString("tags"))), 0);
    }

    @Test
    public void theLoginFunctionGetsTheVerifiedLoginAndAFailure() throws Exception {
        // The three parts are joined with spaces, and a nil token becomes an empty string, so the
        // Java side can split them apart again.
        play("function onLogin(status, uidOrMessage, token) login = table.concat({status, uidOrMessage, token or ''}, ' ') end");
        lua("channel.sdkLogin(onLogin)");
        waitFor("login", () -> lua("return login") != null, 0);
        String[] login = lua("return login").split(" ");
        assertEquals("1", login[0]);
        assertTrue(login[1], login[1].contains("&")); // the uid the server's login verify gave
        assertFalse(login[2].isEmpty());
        Thread.sleep(1100); // a second press within a second is ignored
        // The platform's next login fails, so the same Lua function must be called again, this
        // time with status 0.
        YH_Platform.getInstance().cancelNextLogin();
        // login is reset to nil first so the wait below sees the second call's value, not the
        // first one.
        lua("login = nil channel.sdkLogin(onLogin)");
        waitFor("cancelled login", () -> lua("return login") != null, 0);
        assertTrue(lua("return login"), lua("return login").startsWith("0 "));
    }

    @Test
    public void theLogoutFunctionIsCalledOnEachLogout() throws Exception {
        // The function is registered once, in the script; the count must reach 2, proving each
        // logout calls it rather than only the first.
        play("logouts = 0 channel.setSdkLogout(function() logouts = logouts + 1 end)");
        lua("channel.logout()");
        waitFor("logout", () -> "1".equals(lua("return logouts")), 0);
        lua("channel.logout()");
        waitFor("second logout", () -> "2".equals(lua("return logouts")), 0);
    }

    @Test
    public void exitRunsTheGamesExitBeforeInitAndTheConfirmOnceTheSdkExits() throws Exception {
        // exit runs twice. In the script, before init completes, only the game's exit function
        // runs (exits 1, confirms 0). After init, the SDK's exit calls only the confirm function,
        // giving 1 1.
        String exit = "channel.sdkExit(function() exits = exits + 1 end, function() confirms = confirms + 1 end)";
        play("exits, confirms = 0, 0 " + exit); // runs before the SDK's init completes
        assertEquals("1 0", lua("return exits .. ' ' .. confirms"));
        lua(exit);
        waitFor("the SDK's exit", () -> "1 1".equals(lua("return exits .. ' ' .. confirms")), 0);
    }

    private static long platformCalls(String call) {
        // Counts this tag's log lines that start with the call text, used as the number of times
        // the platform got that call.
        return ShadowLog.getLogsForTag("YH_Platform").stream().filter(item -> item.msg.startsWith(call)).count();
    }

    @Test
    public void roleDataReachesTheSdkAndThePlatformAndABadNumberSendsNothing() throws Exception {
        play("channel.sdkLogin(function(status, uid) loggedIn, user = status, uid end)");
        waitFor("login", () -> "1".equals(lua("return loggedIn")), 0);
        // The uid from login has the form channel-uid&…, so the part before '&' is the channel's
        // own uid the platform should receive.
        String channelUid = lua("return user").split("&")[0];
        String role = ", 'r9', 'hero', '1700000000', 'z1', 'zone 1', 's9', 'server 9', 2, 100, '12', ";
        // Three event codes with the same role r9: 315 enterGame, 101 createRole and 1101 levelUp.
        // Each goes to its own platform call (onLoginRoleInfo, onUploadCreateRole,
        // onUpdateRoleInfo) and posts to /z/0.
        lua("channel.newSubmitExtraData(315, 'enterGame'" + role + "'5000', 7, 'guild', 'm', 's9')");
        lua("channel.newSubmitExtraData(101, 'createRole'" + role + "'5000', 7, 'guild', 'm', 's9')");
        lua("channel.newSubmitExtraData(1101, 'levelUp'" + role + "'5000', 7, 'guild', 'm', 's9')");
        // All three posts to /z/0 must carry role d=r9; in the /api/z/a events (a3 holds the code,
        // c8 the role id) only 315 and 101 are required.
        waitFor("role data", () -> platformCalls("onLoginRoleInfo {") == 1 && platformCalls("onUploadCreateRole {") == 1
                && platformCalls("onUpdateRoleInfo {") == 1 && posted("/z/0").stream()
                .filter(body -> "r9".equals(body.optJSONObject("role").optString("d"))).count() == 3
                && posted("/api/z/a").stream().filter(e -> "r9".equals(e.optString("c8"))).map(e -> e.optInt("a3"))
                .collect(Collectors.toSet()).containsAll(List.of(315, 101)), 0);
        // the server hears entering (2) and creating (1); the platform gets the channel's uid, without "&"
        assertTrue(posted("/z/0").stream().map(body -> body.optJSONObject("role").optInt("m")).collect(Collectors.toSet())
                .containsAll(List.of(2, 1)));
        // Every platform log line for role r9 must carry the channel uid and rl=12 and must
        // contain no '&' at all.
        assertTrue(ShadowLog.getLogsForTag("YH_Platform").stream().filter(item -> item.msg.contains("rid=r9"))
                .allMatch(item -> item.msg.contains("uid=" + channelUid) && !item.msg.contains("&") && item.msg.contains("rl=12")));
        // before a role exists ("-1") its creation time and power may be empty
        lua("channel.newSubmitExtraData(102, 'loading', '-1', '', '', '-1', '', '', '', 0, 0, '', '', 0, '', '', '')");
        // Code 102 with no role, its empty fields included, must still be posted as an event.
        waitFor("the event without a role", () -> posted("/api/z/a").stream().anyMatch(e -> e.optInt("a3") == 102), 0);
        // The /z/0 count so far; the bad call below must add nothing to it.
        int sent = SdkServer.bodies("/z/0").size();
        // 'lots' takes the place of '5000' where a number is expected, so the whole call must be
        // dropped: no second onUpdateRoleInfo and no new /z/0 body.
        lua("channel.newSubmitExtraData(1101, 'levelUp'" + role + "'lots', 7, 'guild', 'm', 's9')");
        // There is nothing to wait for, so the sleep gives a call that was wrongly sent time to
        // show up before the counts are checked.
        Thread.sleep(500);
        waitFor("the bad call", () -> true, 0);
        assertEquals(1, platformCalls("onUpdateRoleInfo {"));
        assertEquals(sent, SdkServer.bodies("/z/0").size());
    }

    @Test
    public void theChannelAnswersWhetherItHasLogoutAndAUserCenter() throws Exception {
        play("");
        // tostring makes the booleans readable: this channel has logout but no user center, yet
        // showUserCenter is still passed on and logs "showAccount called".
        assertEquals("true false", lua("return tostring(channel.isSupportLogout()) .. ' ' .. tostring(channel.isCanShowUserCenter())"));
        lua("channel.showUserCenter()");
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.startsWith("showAccount called")));
    }

    /** Stops the release where the process is killed, so that System.exit after it never runs. */
    @Implements(Process.class)
    public static class ProcessKilledHere extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            // The kill is recorded first, so that wasKilled reports it, and only then is the
            // exception thrown.
            ShadowProcess.killProcess(pid);
            throw new IllegalStateException("process " + pid + " killed");
        }
    }

    @Test
    @Config(shadows = ProcessKilledHere.class)
    public void sdkReleaseReleasesTheSdkAndFinishesTheGame() throws Exception {
        List<String> released = new ArrayList<>();
        // onDestroy on the SDK's activity callback is how the test sees the release happen.
        YXSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            public void onDestroy() {
                released.add("onDestroy");
            }
        });
        play("channel.sdkRelease()"); // the kill ends the script with a Lua error, which the runtime logs
        // Exactly one onDestroy, reached before the kill stopped the release.
        assertEquals(List.of("onDestroy"), released);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
