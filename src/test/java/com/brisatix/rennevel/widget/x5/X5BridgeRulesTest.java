/*
 * Checks the bridge's rejection and storage rules by prompting pages directly and reading the
 * script sent back. An unknown method gets a plain not-found text on the call's own port, and a
 * wrong scheme is reported on port 3000 as a handleError event. A token request from a host other
 * than the stub server's is refused, while the same call from the app's page succeeds. A value
 * stored with sSetStorage comes back from sGetStorage on the same page.
 */
package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisatix.rennevel.StubServerSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bridge's rules: unknown methods, wrong schemes, sensitive methods by domain, storage per page. */
@RunWith(RobolectricTestRunner.class)
public class X5BridgeRulesTest {

    /**
     * A well-formed call is this prefix followed by the port, a slash, the method name, a question
     * mark and a JSON argument, as in PREFIX + "5/sNoSuchThing?{}".
     */
    private static final String PREFIX = "BrisatixJSBridge://bridge:";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    /**
     * Pages under the stub server's base url are the app-domain case in
     * sensitiveMethod_refusedOnForeignDomain_answeredOnAppDomain.
     */
    private static String appPage() {
        return StubServerSupport.server().baseUrl() + "/h5/rules";
    }

    @Test
    public void unknownMethod_isAnsweredWithNotFound() throws Exception {
        X5RenneVelWebLoader page = X5Pages.open(appPage());
        // The not-found text is both the prompt's return value and the unquoted second argument of
        // the script.
        assertEquals("sNoSuchThing未找到", X5Pages.prompt(page, PREFIX + "5/sNoSuchThing?{}"));
        assertEquals("javascript:BrisatixJSBridge.handleMessageFromNative(5, sNoSuchThing未找到);",
                X5Pages.lastScript(page));
    }

    @Test
    public void wrongScheme_isReportedAsHandleError() throws Exception {
        X5RenneVelWebLoader page = X5Pages.open(appPage());
        // The port 5 in the url is not used for this error; the answer goes to port 3000 instead.
        assertEquals("scheme错误", X5Pages.prompt(page, "jsbridge://bridge:5/sGetStorage?{}"));
        String script = X5Pages.lastScript(page);
        assertTrue(script, script.startsWith("javascript:BrisatixJSBridge.handleMessageFromNative(3000, "));
        assertTrue(script, script.contains("\"eventName\":\"handleError\""));
    }

    @Test
    public void sensitiveMethod_refusedOnForeignDomain_answeredOnAppDomain() throws Exception {
        X5RenneVelWebLoader foreign = X5Pages.open("https://pages.other.example/steal");
        // A refused sensitive call returns null from prompt; the refusal reaches the page only
        // through the script.
        assertNull(X5Pages.prompt(foreign, PREFIX + "8/wUserGetToken?{}"));
        assertTrue(X5Pages.lastScript(foreign), X5Pages.lastScript(foreign).contains("非法域名"));

        X5RenneVelWebLoader own = X5Pages.open(appPage());
        X5Pages.prompt(own, PREFIX + "8/wUserGetToken?{}");
        assertTrue(X5Pages.lastScript(own), X5Pages.lastScript(own).contains("\"code\":\"10000\""));
    }

    @Test
    public void storage_keepsWhatThePageSet() throws Exception {
        X5RenneVelWebLoader page = X5Pages.open(appPage());
        // Both calls pass distinguishUser false with the same key, so the get reads what the set
        // stored, and the stored JSON object comes back containing 12.50.
        X5Pages.prompt(page, PREFIX + "11/sSetStorage?{\"key\":\"draft\",\"value\":{\"amount\":\"12.50\"},\"distinguishUser\":false}");
        assertTrue(X5Pages.lastScript(page), X5Pages.lastScript(page).contains("\"code\":\"10000\""));

        X5Pages.prompt(page, PREFIX + "12/sGetStorage?{\"key\":\"draft\",\"distinguishUser\":false}");
        String script = X5Pages.lastScript(page);
        assertTrue(script, script.startsWith("javascript:BrisatixJSBridge.handleMessageFromNative(12, "));
        assertTrue(script, script.contains("12.50"));
    }
}
