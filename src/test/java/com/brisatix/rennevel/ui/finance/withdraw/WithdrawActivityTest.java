package com.brisatix.rennevel.ui.finance.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.finance.FinancePages;
import com.brisatix.rennevel.ui.finance.FinanceTestBase;
import com.brisatix.rennevel.ui.finance.card.manage.BankcardManageActivity;
import com.brisatix.rennevel.ui.finance.withdraw.index.WithdrawActivity;
import com.brisatix.rennevel.ui.finance.withdraw.index.WithdrawEmptyFragment;
import com.brisatix.rennevel.ui.finance.withdraw.index.WithdrawFragment;
import com.brisatix.rennevel.widget.weex.WeexRenneVelContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.cache.local.UserManager;
import app.core.navigation.router.Router;

/**
 * "/page/fund/withdraw": the merchant's balance from the server (withdrawable plus frozen), the
 * frozen part on its own row, withdrawing allowed, and the bank card entry that opens the cards.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest extends FinanceTestBase {

    @Test
    public void balanceAndFrozenPart_thenBankCards() throws Exception {
        WithdrawActivity page = FinancePages.open("/page/fund/withdraw", WithdrawActivity.class);
        WithdrawFragment fragment = (WithdrawFragment) page.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        FinancePages.waitFor("the balance", () -> !"0.00".equals(fragment.tvBalance.getText().toString()));

        // 8800.00 withdrawable + 120.00 frozen
        assertEquals("8920.00", fragment.tvBalance.getText().toString());
        assertEquals(View.VISIBLE, fragment.llFrozen.getVisibility());
        assertEquals("其中已延迟结算120.0", fragment.tvFrozenAmount.getText().toString());
        // the allowed answer hides the "unable" row
        FinancePages.waitFor("the withdraw check", () -> StubServerSupport.server().hits("/V2/Withdraw/checkWithdrawAble") > 0
                && fragment.llWithdrawUnable.getVisibility() == View.GONE);

        // the eye hides the amount, and the choice is kept
        fragment.ivAmountVisible.performClick();
        assertEquals("****", fragment.tvBalance.getText().toString());
        fragment.ivAmountVisible.performClick();

        fragment.mWttvWithdrawBankcard.performClick();
        BankcardManageActivity cards = FinancePages.started(BankcardManageActivity.class);
        FinancePages.waitFor("the cards", () -> FinancePages.texts(cards.getWindow().getDecorView()).contains("工商银行"));
        assertTrue(FinancePages.texts(cards.getWindow().getDecorView()).contains("7890"));
    }

    /**
     * A delayed clearance still pending: the frozen row in red with both parts, and withdrawing is
     * refused by the server, so the "unable" row shows, linked to the server's notice page.
     */
    @Test
    public void pendingClearance_withdrawUnable() throws Exception {
        FinancePages.signOut();
        FinancePages.signIn("seed-app-token-1002");
        WithdrawActivity page = FinancePages.open("/page/fund/withdraw", WithdrawActivity.class);
        WithdrawFragment fragment = (WithdrawFragment) page.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        FinancePages.waitFor("the unable row", () -> fragment.llWithdrawUnable.getVisibility() == View.VISIBLE
                && fragment.llWithdrawUnable.hasOnClickListeners());

        // withdrawable (none) plus frozen; the part still waiting is not counted
        assertEquals("50.00", fragment.tvBalance.getText().toString());
        assertEquals("其中已延迟结算50.0，待延迟结算30.0", fragment.tvFrozenAmount.getText().toString());
        assertTrue(StubServerSupport.server().hits("/V2/Withdraw/getMerchantClearanceDelayNoticeUrl") > 0);
    }

    /**
     * A super admin of a merchant with finance may open the withdraw settings: the gear comes first, help second,
     * and it opens the settings' Weex page.
     */
    @Test
    public void splitConfig_putsTheSettingsFirst() throws Exception {
        WithdrawActivity page = FinancePages.open("/page/fund/withdraw", WithdrawActivity.class);
        WithdrawFragment fragment = (WithdrawFragment) page.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        FinancePages.waitFor("the split config", () -> fragment.getToolbar().imgSecondRightIcon.getVisibility() == View.VISIBLE);

        assertTrue(StubServerSupport.server().hits("/V2/Wallet/getMerchantWithdrawSplitConfig") > 0);
        assertTrue(fragment.getToolbar().imgRightIcon.hasOnClickListeners());
        assertTrue(fragment.getToolbar().imgSecondRightIcon.hasOnClickListeners());

        // the gear opens the withdraw settings' Weex page ("wsweex://local/setting/withdraw") in the Weex container
        fragment.getToolbar().imgRightIcon.performClick();
        WeexRenneVelContainer settings = FinancePages.started(WeexRenneVelContainer.class);
        assertEquals("setting/withdraw.js", settings.getWeexFragment().weexUrl);
    }

    /**
     * The page made again (as after a rotation) once the merchant's bank account is gone shows the
     * empty page in place of the restored withdraw screen.
     */
    @Test
    public void accountGone_pageMadeAgain_showsTheEmptyPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().build("/page/fund/withdraw").navigate(app);
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }
        ActivityController<WithdrawActivity> page = Robolectric.buildActivity(WithdrawActivity.class, started).setup();
        assertTrue(page.get().getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof WithdrawFragment);

        UserManager.getInstance().getUser().merchant.bank_account = null;
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof WithdrawEmptyFragment);
    }
}
