/*
 * Checks that the WeChat entry pages turn an intent built by the open SDK into an RxBus event, or
 * close themselves when there is nothing to report. Each test serializes a response or request
 * into a Bundle, and fromWeChat sends it through MMessageActV2 and captures the started intent.
 * Robolectric then starts the entry activity with that intent, and idling the main looper runs the
 * activity's queued work before the assertions. The test instance is registered on RxBus only
 * between setUp and tearDown, and both subscribers write into the one field posted.
 */
package com.weltanix.lakala.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.brisatix.rennevel.events.EventWechatLoginResult;
import com.brisatix.rennevel.events.EventWxPayResult;
import com.brisatix.util.rx.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The WeChat entry activities receive WeChat's answer as the WeChat app sends it (the open SDK's
 * MMessageActV2, with its checksum) and hand it to the app: a sign-in answer with its code, a
 * payment's result.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Holds the last event either subscriber received. JUnit makes a new instance for each test,
     * so it starts as null, and the assertNotNull checks depend on that.
     */
    private Object posted;

    @Before
    public void setUp() {
        // This must run before any activity starts, because an event posted before registration
        // does not reach this instance.
        RxBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps the bus singleton from holding this finished test and delivering
        // later tests' events to it.
        RxBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLogin(EventWechatLoginResult event) {
        posted = event;
    }

    /**
     * Both handlers write the same field, so each test casts posted to the type it expects; an
     * event of the other type fails with a ClassCastException.
     */
    @Subscribe
    public void onPay(EventWxPayResult event) {
        posted = event;
    }

    @Test
    public void signInAnswer_reachesTheApp() {
        SendAuth.Resp resp = new SendAuth.Resp();
        // ERR_OK is 0 in the open SDK, which is why the event's errCode is compared with 0.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-auth-code-1";
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp, WXEntryActivity.class)).setup();
        // Runs whatever the activity queued on the main thread, such as posting the result, before
        // the field is read.
        shadowOf(Looper.getMainLooper()).idle();

        EventWechatLoginResult result = (EventWechatLoginResult) posted;
        assertNotNull("no sign-in result", result);
        assertEquals(0, result.errCode);
        assertEquals("wx-auth-code-1", result.code);
    }

    @Test
    public void paymentCancelled_isReported_andPageCloses() {
        PayResp resp = new PayResp();
        // ERR_USER_CANCEL is -2 in the open SDK, which matches the errorCode and the cancel
        // message asserted below.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXPayEntryActivity page = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(resp, WXPayEntryActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        EventWxPayResult result = (EventWxPayResult) posted;
        assertNotNull("no pay result", result);
        assertEquals(-2, result.errorCode);
        assertEquals("用户取消交易", result.message);
        assertTrue(page.isFinishing());
    }

    @Test
    public void sharedMessageWithoutUrl_closesPage() {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        WXAppExtendObject ext = new WXAppExtendObject();
        ext.extInfo = "card";
        req.message = new WXMediaMessage(ext);
        // The extension JSON is an empty object with no url in it, the case in which the page is
        // expected to finish.
        req.message.messageExt = "{}";
        Bundle bundle = new Bundle();
        // A request is serialized here by hand, because the BaseResp overload of fromWeChat
        // accepts only responses.
        req.toBundle(bundle);
        WXEntryActivity page = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(bundle, WXEntryActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("the blank WeChat page stays open", page.isFinishing());
    }

    @Test
    public void launchFromWeChat_closesPage() {
        Bundle bundle = new Bundle();
        new LaunchFromWX.Req().toBundle(bundle);
        // Uses the WXEntryActivity of the lakaladev package, a separate class with the same simple
        // name, so the launch case is checked there.
        Class<com.weltanix.lakaladev.wxapi.WXEntryActivity> entry = com.weltanix.lakaladev.wxapi.WXEntryActivity.class;
        com.weltanix.lakaladev.wxapi.WXEntryActivity page = Robolectric.buildActivity(entry, fromWeChat(bundle, entry)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("the blank WeChat page stays open", page.isFinishing());
    }

    public static Intent fromWeChat(BaseResp resp, Class<?> entry) {
        Bundle bundle = new Bundle();
        // Writes the response's fields into the bundle under the open SDK's own keys, so the
        // activity can read them back.
        resp.toBundle(bundle);
        return fromWeChat(bundle, entry);
    }

    /** The intent WeChat starts for a message, built by the open SDK's own sender (MMessageActV2). */
    public static Intent fromWeChat(Bundle bundle, Class<?> entry) {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // Targets this app's package and the given activity class, so the intent the SDK starts
        // opens that entry page.
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=wx-test";
        args.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        MMessageActV2.send(app, args);
        // Robolectric records the intent instead of launching anything; getNextStartedActivity
        // removes and returns it, and returns null if nothing was started.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the SDK sent nothing", sent);
        // the WeChat app marks its messages with its token
        return sent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
    }
}
