/*
 * Shows that bridge calls and app events reach the page as handleMessageFromNative scripts. Some
 * tests prompt the page and check a side effect on the activity or fragment: the screen kept on,
 * the toolbar shown or hidden, or a QR image produced. Others drive EventBridgeHandler and
 * EventManager directly with WebResponder objects bound to the page's web view, each carrying the
 * port its answers go to. awaitScript is used where the answer for a port may arrive after the
 * call returns.
 */
package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;

import com.brisatix.rennevel.StubServerSupport;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.bridge.core.WebResponder;
import app.bridge.event.EventBridgeHandler;
import app.event.EventDispatcher;
import app.json.FastJsonUtils;
import app.webview.host.EventManager;

/**
 * A page's bridge call (prompt with a BrisatixJSBridge url) reaches its handler, and the answer
 * goes back to the page as handleMessageFromNative(port, answer).
 */
@RunWith(RobolectricTestRunner.class)
public class X5BridgeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Test
    public void openUrlCall_reachesRouteHandler_andAnswersPage() throws Exception {
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/bridge");

        // The wosaifunc url is routed by the route handler; keep true asks the page's activity to
        // keep the screen on, which shows in its window flags.
        X5Pages.prompt(page, "BrisatixJSBridge://bridge:21/sOpenURL?"
                + "{\"url\":\"wosaifunc://device/screen/keepopening\",\"params\":{\"keep\":true}}");

        int flags = page.getWindow().getAttributes().flags;
        // Masking with FLAG_KEEP_SCREEN_ON isolates that bit, and a nonzero result means it is
        // set.
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String script = X5Pages.lastScript(page);
        System.out.println("script=" + script);
        assertTrue(script, script.startsWith("javascript:BrisatixJSBridge.handleMessageFromNative(21, "));
        assertTrue(script, script.contains("\"result\":true"));
    }

    @Test
    public void unsubscribe_removesThePagesListener() throws Exception {
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/bridge");
        // Listeners are registered and checked under the fragment's instance id, so registration
        // and the check below must use the same id.
        String id = page.fragment.getInstanceId();
        // The responder answers on port 22 through this page's web view.
        WebResponder responder = new WebResponder("22", page.fragment.getWebView());
        EventManager.getInstance().registerEvent(id, "sOrderPaid", responder);

        // unsubscribe gets only the event name and the responder that was registered.
        new EventBridgeHandler().unsubscribe(page.fragment, new JSONObject("{\"eventName\":\"sOrderPaid\"}"), responder);

        assertFalse(EventManager.getInstance().hasDocumentEvent(id, "sOrderPaid"));
    }

    @Test
    public void subscribe_pageHearsTheEventTheAppSends() throws Exception {
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/bridge");
        WebResponder responder = new WebResponder("24", page.fragment.getWebView());

        new EventBridgeHandler().subscribe(page.fragment, new JSONObject("{\"eventName\":\"sStoreChanged\"}"), responder);
        // The event is emitted with a one-entry map, and the subscribed page should get it on port
        // 24 with storeId s1 in the payload.
        EventDispatcher.emitEventData("sStoreChanged", Collections.singletonMap("storeId", "s1"));

        String script = X5Pages.awaitScript(page, "handleMessageFromNative(24, ");
        assertTrue(script, script.startsWith("javascript:BrisatixJSBridge.handleMessageFromNative(24, "));
        assertTrue(script, script.contains("\"storeId\":\"s1\""));
    }

    @Test
    public void eventHeardOnlyByPages_senderGetsNoNotRegisteredError() throws Exception {
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/bridge");
        new EventBridgeHandler().subscribe(page.fragment, new JSONObject("{\"eventName\":\"sCardBound\"}"),
                new WebResponder("25", page.fragment.getWebView()));
        List<String> replies = new ArrayList<>();
        // Overriding sendResult records each answer sent to the sender before passing it on, so
        // the test can tell whether the sender got any answer.
        WebResponder sender = new WebResponder("26", page.fragment.getWebView()) {
            @Override
            public boolean sendResult(Object object) {
                replies.add(FastJsonUtils.toJson(object));
                return super.sendResult(object);
            }
        };

        // The page listens on port 25 while the sender is on port 26. The listener's script must
        // arrive, and the empty replies list shows the sender was sent nothing, not even a
        // not-registered error.
        EventManager.getInstance().sendEventWithCallback("sCardBound", new Object(), sender);

        String script = X5Pages.awaitScript(page, "handleMessageFromNative(25, ");
        assertTrue(script, script.contains("handleMessageFromNative(25, "));
        assertEquals(Collections.emptyList(), replies);
    }

    @Test
    public void qrCodeWithoutLogo_answersPage() throws Exception {
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/bridge");

        // The QR call asks for base64 output at size 200 with short false and no logo; the check
        // below looks only at the start of the answer's base64 field.
        X5Pages.prompt(page, "BrisatixJSBridge://bridge:22/sOpenURL?{\"url\":\"wosaifunc://qrcode/get\","
                + "\"params\":{\"text\":\"https://h5.example/pay\",\"size\":200,\"short\":false,\"base64\":true}}");

        String script = X5Pages.awaitScript(page, "handleMessageFromNative(22, ");
        assertTrue(script, script.startsWith("javascript:BrisatixJSBridge.handleMessageFromNative(22, "));
        assertTrue(script, script.contains("\"base64\":\"iVBOR"));
    }

    @Test
    public void showToolbarCall_showsTheBar_andAnswersPage() throws Exception {
        // The hideToolbar query parameter makes the page start with its toolbar gone, confirmed
        // before the call is made.
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/bridge?hideToolbar=true");
        assertEquals(View.GONE, page.fragment.toolbar.getVisibility());

        X5Pages.prompt(page, "BrisatixJSBridge://bridge:31/wShowToolbar?{}");

        // The toolbar change is checked right after prompt, before waiting for the answer script.
        assertEquals(View.VISIBLE, page.fragment.toolbar.getVisibility());
        String script = X5Pages.awaitScript(page, "handleMessageFromNative(31, ");
        assertTrue(script, script.startsWith("javascript:BrisatixJSBridge.handleMessageFromNative(31, "));
    }

    @Test
    public void hideToolbarCall_hidesTheBar_andAnswersPage() throws Exception {
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/bridge");
        assertEquals(View.VISIBLE, page.fragment.toolbar.getVisibility());

        X5Pages.prompt(page, "BrisatixJSBridge://bridge:32/wHideToolbar?{}");

        assertEquals(View.GONE, page.fragment.toolbar.getVisibility());
        String script = X5Pages.awaitScript(page, "handleMessageFromNative(32, ");
        assertTrue(script, script.startsWith("javascript:BrisatixJSBridge.handleMessageFromNative(32, "));
    }
}
