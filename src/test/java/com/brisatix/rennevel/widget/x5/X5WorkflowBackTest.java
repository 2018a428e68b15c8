package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brisatix.rennevel.StubServerSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
