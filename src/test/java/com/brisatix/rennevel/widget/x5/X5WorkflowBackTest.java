package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.widget.weex.WeexRenneVelContainer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A page's workflow bridge: web pages name their workflows (sSetWorkflowID), and the top page asks
 * to go back to the first one's workflow (sSetBackWorkflowID): the pages of the workflows between
 * are closed, the workflow's page stays.
 */
@RunWith(RobolectricTestRunner.class)
public class X5WorkflowBackTest {

    private static final String BRIDGE = "BrisatixJSBridge://bridge:";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Test
    public void backToWorkflow_closesTheWorkflowsBetween() throws Exception {
        String base = StubServerSupport.server().baseUrl();
        X5RenneVelWebLoader start = X5Pages.open(base + "/h5/withdraw");
        X5Pages.prompt(start, BRIDGE + "71/sSetWorkflowID?{\"workflowID\":\"withdraw\"}");
        X5RenneVelWebLoader middle = X5Pages.open(base + "/h5/coupon/usable");
        X5Pages.prompt(middle, BRIDGE + "81/sSetWorkflowID?{\"workflowID\":\"coupon\"}");
        X5RenneVelWebLoader top = X5Pages.open(base + "/h5/coupon/detail");

        X5Pages.prompt(top, BRIDGE + "72/sSetBackWorkflowID?{\"backWorkflowID\":\"withdraw\"}");
        assertTrue(X5Pages.lastScript(top), X5Pages.lastScript(top).contains("\"code\":\"10000\""));
        assertTrue(middle.isFinishing());
        assertFalse(start.isFinishing());
        assertFalse(top.isFinishing());
    }

    /** Going back to a Weex page's workflow that is not open: the back opens that page again. */
    @Test
    public void backToWeexWorkflow_reopensItsPage() throws Exception {
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/withdraw");
        X5Pages.prompt(page, BRIDGE + "73/sSetBackWorkflowID?{\"backWorkflowID\":\"wsweex://local/setting/withdraw\"}");

        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent reopened = shadowOf(page).getNextStartedActivity();
        assertNotNull("nothing reopened", reopened);
        WeexRenneVelContainer settings = Robolectric.buildActivity(WeexRenneVelContainer.class, reopened).setup().get();
        assertEquals("setting/withdraw.js", settings.getWeexFragment().weexUrl);
        assertTrue(page.isFinishing());
    }
}
