/*
 * Prompts sOpenYHB from a page on the stub server, then checks the URL the started
 * YhbWebActivity's web view loaded and the answer script the page was given. The yhbhost value
 * points back at the stub server, so the test controls the host.
 */
package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.finance.FinancePages;
import com.elvotix.yhb.core.YhbWebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The loan page: a web page's credit.sOpenYHB (LoanModule) opens the yhb web page (YhbWebActivity),
 * which loads the yhb host with the page's access token.
 */
@RunWith(RobolectricTestRunner.class)
public class YhbLoanPageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Test
    public void openYhb_opensYhbPage_onHostWithToken() throws Exception {
        String host = StubServerSupport.server().baseUrl() + "/yhb/zfb/";
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/loan");

        X5Pages.prompt(page, "BrisatixJSBridge://bridge:41/sOpenYHB?"
                + "{\"access_token\":\"tk-41\",\"yhbhost\":\"" + host + "\"}");

        YhbWebActivity yhb = FinancePages.started(YhbWebActivity.class);
        // The token is appended as a query to the yhbhost value: ".../yhb/zfb/" with tk-41 becomes
        // ".../yhb/zfb/?access_token=tk-41".
        assertEquals(host + "?access_token=tk-41", shadowOf(yhb.xwftWebView).getLastLoadedUrl());
        String script = X5Pages.lastScript(page);
        // Id 41 from the prompt's "bridge:41" must come back as the answer's callback id.
        assertTrue(script, script.startsWith("javascript:BrisatixJSBridge.handleMessageFromNative(41, "));
    }
}
