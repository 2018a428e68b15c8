/*
 * Robolectric tests for the transfer-in page against the stub server. Each test opens the page,
 * takes the FinanceTransferInFragment from contentFrame and waits for its balance text, then types
 * an amount and presses submit. The server side is read back in two ways. withdrawable() fetches
 * the balance directly. The submitPurchase hit count is snapshotted before an action and compared
 * after it, and the last test also rebuilds the activity to check that nothing is submitted again.
 */
package com.brisatix.rennevel.ui.finance.transferin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.finance.FinancePages;
import com.brisatix.rennevel.ui.finance.FinanceTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.core.navigation.router.Router;

/**
 * Transfer in ("/page/finance/transfer/in"): the server allows the amount, the transfer moves it
 * from the withdrawable balance into finance, and the page shows the new balance and the transfer;
 * an amount above the withdrawable balance is refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceTransferInTest extends FinanceTestBase {

    private static long withdrawable() throws Exception {
        // Asks the stub server itself rather than the page; the balance comes back in hundredths,
        // so 100.50 is 10050.
        return FinancePages.ask("/V2/Withdraw/getBalance").getAsJsonObject("data").get("withdrawable_balance").getAsLong();
    }

    @Test
    public void transferIn_movesTheAmountIntoFinance() throws Exception {
        FinanceTransferInActivity page = FinancePages.open("/page/finance/transfer/in", FinanceTransferInActivity.class);
        FinanceTransferInFragment fragment = (FinanceTransferInFragment) page.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // 11698.72 is the seeded balance the page shows before any transfer.
        FinancePages.waitFor("the balance", () -> "11698.72".equals(fragment.tvBalance.getText().toString()));
        long before = withdrawable();

        fragment.etAmount.setText("100.50");
        fragment.btnSubmit.performClick();
        // 11698.72 + 100.50 = 11799.22: the shown balance grows by the amount moved in.
        FinancePages.waitFor("the new balance", () -> "11799.22".equals(fragment.tvBalance.getText().toString()));
        // The newest transfer comes first in llTransfers, labelled with the amount as typed.
        FinancePages.waitFor("the transfer listed", () -> fragment.llTransfers.getChildCount() > 0
                && FinancePages.texts(fragment.llTransfers).get(0).equals("转入 100.50"));
        // On the server, 100.50 in hundredths left the withdrawable balance.
        assertEquals(before - 10050, withdrawable());
    }

    @Test
    public void amountAboveTheBalance_isRefused() throws Exception {
        FinanceTransferInActivity page = FinancePages.open("/page/finance/transfer/in", FinanceTransferInActivity.class);
        FinanceTransferInFragment fragment = (FinanceTransferInFragment) page.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        FinancePages.waitFor("the balance", () -> !fragment.tvBalance.getText().toString().isEmpty());
        String balance = fragment.tvBalance.getText().toString();
        long before = withdrawable();
        // Snapshot so the checks below can prove the refused amount never reached submitPurchase.
        int submitted = StubServerSupport.server().hits("/v4/finance/appEdge/submitPurchase");

        // Integer division drops the hundredths and + 1 makes the whole amount strictly larger: a
        // balance of 123456 gives 1235, above 1234.56.
        fragment.etAmount.setText(String.valueOf(before / 100 + 1));
        fragment.btnSubmit.performClick();
        // The refusal shows as a toast in the custom toast view with that text.
        FinancePages.waitFor("the refusal", () -> ShadowToast.getLatestToast() != null && "可转入余额不足".equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.widget_toast_text)).getText().toString()));
        // No purchase was submitted, and both the shown balance and the server balance are
        // unchanged.
        assertEquals(submitted, StubServerSupport.server().hits("/v4/finance/appEdge/submitPurchase"));
        assertEquals(balance, fragment.tvBalance.getText().toString());
        assertEquals(before, withdrawable());
    }

    /** The page made again after a transfer (as on a rotation) transfers nothing more. */
    @Test
    public void transferIn_thenPageMadeAgain_transfersNothingMore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Opens the page through the Router and builds the activity from the started intent, so
        // the ActivityController is kept for recreate() below.
        Router.getInstance().build("/page/finance/transfer/in").navigate(app);
        Intent started = null;
        // Polls up to 500 times, idling the main looper and sleeping 10 ms each time, until the
        // Router's start shows up.
        for (int i = 0; i < 500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }
        ActivityController<FinanceTransferInActivity> page = Robolectric.buildActivity(FinanceTransferInActivity.class, started).setup();
        FinanceTransferInFragment fragment = (FinanceTransferInFragment) page.get().getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        FinancePages.waitFor("the balance", () -> !fragment.tvBalance.getText().toString().isEmpty());
        long before = withdrawable();
        int asked = StubServerSupport.server().hits("/v4/finance/appEdge/submitPurchase");
        fragment.etAmount.setText("20.00");
        fragment.btnSubmit.performClick();
        // The transfer counts as done once submitPurchase has been hit again and the amount field
        // has been cleared.
        FinancePages.waitFor("the transfer", () -> StubServerSupport.server().hits("/v4/finance/appEdge/submitPurchase") > asked
                && fragment.etAmount.getText().length() == 0);
        // 20.00 is 2000 in hundredths.
        assertEquals(before - 2000, withdrawable());
        // The count after the one transfer, the baseline for after the recreate.
        int submitted = StubServerSupport.server().hits("/v4/finance/appEdge/submitPurchase");

        // recreate() destroys and rebuilds the activity as a rotation does, so the fragment must
        // be looked up again.
        page.recreate();
        FinanceTransferInFragment again = (FinanceTransferInFragment) page.get().getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        FinancePages.waitFor("the balance again", () -> !again.tvBalance.getText().toString().isEmpty());
        // About a second of idling, giving any resubmission from restored state time to reach the
        // server.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Still only the one submission, and the balance is where that single transfer left it.
        assertEquals(submitted, StubServerSupport.server().hits("/v4/finance/appEdge/submitPurchase"));
        assertEquals(before - 2000, withdrawable());
    }
}
