/*
 * Signs in, starts a plain Activity, and asks the Router to open the remark page for a result with
 * a remark extra. It captures the intent started from the opener's shadow and builds
 * RemarkActivity from it. Then it edits the text, presses back, and reads the result from the
 * page's shadow; sign-out runs after each test.
 */
package com.brisatix.rennevel.ui.collect.remark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.finance.FinancePages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.core.main.ui.collect.CollectConstants;
import app.core.navigation.router.Router;

/**
 * The collect remark page ("/page/scan/remark"), opened for its request code with a remark: leaving it hands the
 * edited remark back under "remark". (Nothing in the first commit opens it; a plain page asks here.)
 */
@RunWith(RobolectricTestRunner.class)
public class RemarkPageTest {

    @After
    public void signOut() {
        FinancePages.signOut();
    }

    @Test
    public void leaving_handsTheEditedRemarkBack() throws Exception {
        FinancePages.signIn();
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        Router.getInstance().build(CollectConstants.PAGE_SCAN_REMARK).withString(CollectConstants.CollectExtraKeys.KEY_REMARK, "3号桌")
                .navigateForResult(opener, CollectConstants.CollectRequestCodes.REQUEST_CODE_SCAN_REMARK);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Navigation may land later, so waitFor polls; getNextStartedActivityForResult removes
        // what it returns, so the one-slot array keeps the first non-null answer for use after the
        // lambda.
        FinancePages.waitFor("the remark page", () -> (started[0] = shadowOf(opener).getNextStartedActivityForResult()) != null);
        ShadowActivity.IntentForResult asked = started[0];
        assertEquals(CollectConstants.CollectRequestCodes.REQUEST_CODE_SCAN_REMARK, asked.requestCode);
        // Robolectric only records the start, so the page is built here from the captured intent.
        RemarkActivity page = Robolectric.buildActivity(RemarkActivity.class, asked.intent).setup().get();
        RemarkFragment remark = (RemarkFragment) page.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        assertEquals("3号桌", remark.etRemark.getText().toString());
        remark.etRemark.setText("5号桌 打包");

        page.onBackPressed();
        // The edited text must come back under the same key that carried the remark in, with
        // RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("5号桌 打包", shadowOf(page).getResultIntent().getStringExtra(CollectConstants.CollectExtraKeys.KEY_REMARK));
    }
}
