/*
 * Robolectric tests for the withdraw action page against the stub server. The first test follows
 * the user's path: from the withdraw page's entry through the amount, the withdraw button and the
 * confirm dialog. It then checks the sent amount and the server balance. The other two open the
 * action page directly, one with the cached bank account's number cleared and one posting a
 * settings-changed event on RxBus mid-withdrawal. button() finds dialog buttons by their text.
 */
package com.brisatix.rennevel.ui.finance.withdraw;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.finance.FinancePages;
import com.brisatix.rennevel.ui.finance.FinanceTestBase;
import com.brisatix.rennevel.ui.finance.withdraw.action.WithdrawActionActivity;
import com.brisatix.rennevel.ui.finance.withdraw.action.WithdrawActionFragment;
import com.brisatix.rennevel.ui.finance.withdraw.index.WithdrawActivity;
import com.brisatix.rennevel.ui.finance.withdraw.index.WithdrawFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * "/page/withdraw/action", opened by the withdraw page's button: an amount typed, withdraw pressed
 * and the confirm dialog confirmed take that amount off the server's withdrawable balance.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActionTest extends FinanceTestBase {

    @Test
    public void withdrawButton_amountConfirmed_leavesTheBalance() throws Exception {
        WithdrawActivity page = FinancePages.open("/page/fund/withdraw", WithdrawActivity.class);
        WithdrawFragment index = (WithdrawFragment) page.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // The entry click starts the action activity, and FinancePages.started hands back that
        // started instance.
        index.actionEntry.performClick();
        WithdrawActionActivity action = FinancePages.started(WithdrawActionActivity.class);
        WithdrawActionFragment fragment = (WithdrawActionFragment) action.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Waits for the view model's withdraw modes to load before typing and pressing withdraw.
        FinancePages.waitFor("the withdraw modes", () -> fragment.viewModel.getWithdrawModes().getValue() != null);

        fragment.etAmount.setText("12.34");
        fragment.tvWithdraw.performClick();
        // The wait covers both a dialog being shown and a view with the confirm text inside it.
        FinancePages.waitFor("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null
                && button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认提现") != null);
        // The confirm button is found again by its text in the dialog's view tree and clicked.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认提现").performClick();

        // Waits until the withdrawal request has reached the stub server.
        FinancePages.waitFor("the withdrawal", () -> StubServerSupport.server().hits("/V2/Withdraw/withdrawDeposit") > 0);
        // 12.34 as typed is sent as 1234 hundredths.
        assertEquals("1234", StubServerSupport.server().lastRequest("/V2/Withdraw/withdrawDeposit").getAsJsonObject("params").get("amount").getAsString());
        // 8800.00 withdrawable before, in the next-day mode (no fee)
        assertEquals(880000 - 1234, FinancePages.ask("/V2/Withdraw/getBalance")
                .getAsJsonObject("data").get("withdrawable_balance").getAsLong());
    }

    @Test
    public void settlementAccountWithoutNumber_showsItsBank() throws Exception {
        // Clears the number on the cached user's bank account before the page is opened.
        app.cache.local.UserManager.getInstance().getUser().getMerchant().getBank_account().setNumber(null);
        WithdrawActionActivity action = FinancePages.open("/page/withdraw/action", WithdrawActionActivity.class);
        WithdrawActionFragment fragment = (WithdrawActionFragment) action.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // The left text is the bank name and the separator, with nothing after it.
        assertEquals("工商银行-", fragment.bankCardView.widgetTtLeft.getText().toString());
    }

    @Test
    public void settingsChangedAfterTheRequest_startsNoOtherWithdrawal() throws Exception {
        WithdrawActionActivity action = FinancePages.open("/page/withdraw/action", WithdrawActionActivity.class);
        WithdrawActionFragment fragment = (WithdrawActionFragment) action.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        FinancePages.waitFor("the withdraw modes", () -> fragment.viewModel.getWithdrawModes().getValue() != null);
        // Snapshot of allowWithdraw hits, so the wait below sees the check from this press.
        int asked = StubServerSupport.server().hits("/V2/Withdraw/allowWithdraw");
        fragment.etAmount.setText("12.34");
        fragment.tvWithdraw.performClick();
        FinancePages.waitFor("the allow check", () -> StubServerSupport.server().hits("/V2/Withdraw/allowWithdraw") > asked);

        // Baseline for advice requests, taken once the allow check has been asked.
        int advised = StubServerSupport.server().hits("/V2/Withdraw/getWithDrawAdvice");
        // Posts the settings-changed event while that withdrawal is under way.
        com.brisatix.util.rx.RxBus.getDefault().post(new com.brisatix.rennevel.events.EventWithdrawSettingChanged());
        // About 1.5 s of main-looper idling, so any reaction to the event has time to run.
        for (int i = 0; i < 150; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // No new advice request followed the event.
        assertEquals(advised, StubServerSupport.server().hits("/V2/Withdraw/getWithDrawAdvice"));
    }

    private static View button(View root, String text) {
        // contentEquals compares only the characters, so styled text still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Depth-first over the children in order; the first match wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no text view in the tree carries that text.
        return null;
    }
}
