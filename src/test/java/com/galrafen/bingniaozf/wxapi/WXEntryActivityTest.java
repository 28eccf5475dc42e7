/*
 * Checks what WXEntryActivity does for two kinds of intent. In the first, a SendAuth answer is
 * built and delivered through WeChat's own MMessageActV2, and the activity must log the answer and
 * finish. In the second, a plain intent carries none of WeChat's extras, and the activity must
 * finish without logging an "on..." message. A third check covers WXminiResultActivity, which must
 * be finishing right after create.
 */
package com.galrafen.bingniaozf.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatAnswerIsHandledAndTheEntryEnds() {
        // The answer is sent the way WeChat sends it, with WeChat's own SDK, to <package>.wxapi.WXEntryActivity.
        Application app = RuntimeEnvironment.getApplication();
        // errStr is never set, so the logged answer shows errStr=null.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = -2;
        resp.code = "c0de";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token extra marks the bundle as a WeChat message.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "answer";
        args.bundle = bundle;
        args.launchMode = 1;
        // send returns true once it has started an activity. The next line reads that started
        // intent back from the application's shadow.
        assertTrue(MMessageActV2.send(app, args));
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());

        // setup runs create, start and resume, so the activity handles the intent before the
        // finishing check.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        // type=1 is the type SendAuth.Resp reports. errCode -2 is the value set above.
        assertTrue(ShadowLog.getLogsForTag("BnWXEntryActivity").stream()
                .anyMatch(log -> log.msg.equals("onResp type=1 errCode=-2 errStr=null")));
    }

    @Test
    public void plainIntentEndsTheEntryWithoutHandling() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        assertTrue(entry.isFinishing());
        // Neither an onReq nor an onResp line may appear under the tag.
        assertTrue(ShadowLog.getLogsForTag("BnWXEntryActivity").stream().noneMatch(log -> log.msg.startsWith("on")));
    }

    @Test
    public void miniProgramResultFinishesAtOnce() {
        assertTrue(Robolectric.buildActivity(WXminiResultActivity.class).create().get().isFinishing());
    }
}
