/*
 * Covers the refund flow reached from a trade's detail page. A sOpenURL bridge call routes to
 * RefundActivity, and its RefundFragment loads the trade by transaction sn. Typing 10.00 enables
 * confirm, and confirm opens the boss-password dialog. openRefund does all of that for trade n and
 * returns the fragment with the dialog showing, and each test then types a password. Refunds are
 * read back from the stub server's record-detail endpoint: a successful refund shows as one
 * refundList entry and a refused one as none.
 */
package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.accountbook.refund.RefundActivity;
import com.brisatix.rennevel.ui.accountbook.refund.RefundFragment;
import com.brisatix.rennevel.ui.finance.FinancePages;
import com.brisatix.rennevel.ui.finance.FinanceTestBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A trade's detail page asks for its refund ("/page/newaccountbook/refund"); the refund page
 * loads the trade, and the amount typed is refunded after the boss password (a wrong one refunds nothing).
 */
@RunWith(RobolectricTestRunner.class)
public class RefundPageTest extends FinanceTestBase {

    /** Trade t-00n (order o-00n) of the seed's account book, its refund page asked for by its detail page. */
    private RefundFragment openRefund(int n, String refundable) throws Exception {
        // n is appended after "o-00" and "t-00", so openRefund(2, ...) opens order o-002 and asks
        // for trade t-002; a two-digit n would give o-0012.
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/accountbook/detail?orderSn=o-00" + n);
        X5Pages.prompt(page, "BrisatixJSBridge://bridge:31/sOpenURL?"
                + "{\"url\":\"/page/newaccountbook/refund\",\"params\":{\"transactionSn\":\"t-00" + n + "\"}}");
        RefundFragment refund = (RefundFragment) FinancePages.started(RefundActivity.class)
                .getSupportFragmentManager().findFragmentById(com.brisatix.rennevel.R.id.contentFrame);
        // The trade loads asynchronously; waiting for orderSn to match ensures the fragment holds
        // the trade before its texts are checked.
        FinancePages.waitFor("the trade", () -> ("o-00" + n).equals(refund.orderSn));
        // refundable is the amount text the page shows for that trade, for example 30.02元 for
        // trade 2.
        assertTrue(FinancePages.texts(refund.getView()).contains(refundable));
        // This amount is what enables confirm. The 1000 asserted in tradeRefundedAfterBossPassword
        // matches 10.00 counted in hundredths.
        refund.wteFee.getEditText().setText("10.00");
        assertTrue(refund.btnConfirm.isEnabled());
        refund.btnConfirm.performClick();
        assertTrue(refund.pwdDialog.isShowing());
        return refund;
    }

    /**
     * Asks the stub server for trade t-00n's record detail and returns its data.refundList, the
     * refunds recorded on that trade.
     */
    private static JsonArray refunds(int n) throws Exception {
        return FinancePages.ask("/V2/Order/getRecordForDetailV4?recordId=t-00" + n).getAsJsonObject("data").getAsJsonArray("refundList");
    }

    @Test
    public void tradeRefundedAfterBossPassword() throws Exception {
        RefundFragment refund = openRefund(2, "30.02元");
        // No click follows setting the six digits, so filling the code input is what starts the
        // password check, the terminal lookup and the gateway refund.
        refund.pwdDialog.getPasswordView().codeInput.setText("258369");

        // password check, the store's terminal, then the gateway's refund; its result opens a Weex
        // page, which this build can't route: the looper isn't idled past the refund's request
        for (int i = 0; i < 1000 && StubServerSupport.server().hits("/upay/v2/refund") == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        JsonArray refunds = refunds(2);
        // The record can lag the gateway hit, so the list is re-read up to 500 times, 20 ms apart
        // (about 10 s), without touching the looper.
        for (int i = 0; i < 500 && refunds.size() == 0; i++) {
            Thread.sleep(20);
            refunds = refunds(2);
        }
        assertEquals(1, refunds.size());
        // 1000 is the 10.00 typed in openRefund.
        assertEquals(1000, refunds.get(0).getAsJsonObject().get("refundFee").getAsInt());
    }

    @Test
    public void wrongBossPassword_refundsNothing() throws Exception {
        RefundFragment refund = openRefund(1, "20.01元");
        refund.pwdDialog.getPasswordView().codeInput.setText("111111");

        // The refusal is a new dialog: the latest dialog must differ from the password dialog, be
        // non-null and be showing.
        FinancePages.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != refund.pwdDialog
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(FinancePages.texts(refused.getWindow().getDecorView()).contains("老板密码错误"));
        // A wrong password must leave trade 1 with no refund records while the refund page stays
        // open.
        assertEquals(0, refunds(1).size());
        assertTrue(!refund.getActivity().isFinishing());
    }

    @Test
    public void bossPassword_postedNotInUrl() throws Exception {
        RefundFragment refund = openRefund(1, "20.01元");
        // Counting hits before typing lets the wait below detect this test's own check, even
        // though earlier tests hit the same endpoint on the same server.
        int before = StubServerSupport.server().hits("/V2/Users/checkManagerPassword");
        refund.pwdDialog.getPasswordView().codeInput.setText("111111");

        FinancePages.waitFor("the check", () -> StubServerSupport.server().hits("/V2/Users/checkManagerPassword") > before);
        JsonObject check = StubServerSupport.server().lastRequest("/V2/Users/checkManagerPassword");
        assertEquals("POST", check.get("method").getAsString());
        // The password is read from the recorded params of a POST request.
        assertEquals("111111", check.getAsJsonObject("params").get("password").getAsString());
    }
}
