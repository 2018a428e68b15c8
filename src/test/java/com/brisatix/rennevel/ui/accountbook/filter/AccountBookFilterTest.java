/*
 * Each test opens the account book, taps its filter button, and waits for the filter page's list
 * to bind the group it needs. It then checks a box and confirms, and inspects the ResultActivity
 * that opens. The first test counts hits on the records endpoint around the confirm to be sure a
 * fresh request went out. The second waits for the empty view and zero totals. The third keeps an
 * ActivityController for the result page so it can hand it a second intent and recreate it.
 */
package com.brisatix.rennevel.ui.accountbook.filter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.accountbook.AccountBookActivity;
import com.brisatix.rennevel.ui.accountbook.filter.result.ResultActivity;
import com.brisatix.rennevel.ui.accountbook.filter.result.ResultFragment;
import com.brisatix.rennevel.ui.finance.FinancePages;
import com.brisatix.rennevel.ui.finance.FinanceTestBase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/**
 * The account book's filter button opens "/page/newaccountbook/filter" with the server's filter
 * groups; an option checked and confirmed opens the filter result, which asks the server for the
 * trades of that choice.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBookFilterTest extends FinanceTestBase {

    @Test
    public void filterButton_optionChecked_resultAsksForIt() throws Exception {
        AccountBookActivity book = FinancePages.open("/page/newaccountbook", AccountBookActivity.class);
        book.getFragment().llFilter.performClick();
        FilterActivity filter = FinancePages.started(FilterActivity.class);
        FilterFragment page = (FilterFragment) filter.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // findViewHolderForAdapterPosition stays null until the groups have come back from the
        // server and been laid out, so polling it is what makes the next lines safe to read.
        FinancePages.waitFor("the filter groups", () -> page.rvFilter.findViewHolderForAdapterPosition(0) != null);
        assertEquals("支付方式", FinancePages.texts(page.rvFilter.findViewHolderForAdapterPosition(0).itemView).get(0));
        LinearLayout payWays = page.rvFilter.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.account_book_filter_group_options);
        // The option used is the group's second child view; its label is asserted before the click
        // so a reordered group fails here instead of sending a different filter.
        CheckBox alipay = (CheckBox) payWays.getChildAt(1);
        assertEquals("支付宝", alipay.getText().toString());
        alipay.performClick();

        // Taken before confirming, so the wait below ends only on the result page's own request;
        // with 4 earlier hits, it ends at the 5th, and lastRequest then reads that one.
        int asked = StubServerSupport.server().hits("/v4/accountBook/getMoreAccountBookRecords");
        page.btnConfirm.performClick();
        ResultActivity result = FinancePages.started(ResultActivity.class);
        ResultFragment shown = (ResultFragment) result.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // The checked option travels as the single map entry payWay to "3", and the same value
        // must reach the server below.
        assertEquals(Map.of("payWay", "3"), shown.filterSelectMap);
        FinancePages.waitFor("the filtered trades", () -> StubServerSupport.server().hits("/v4/accountBook/getMoreAccountBookRecords") > asked);
        JsonObject sent = StubServerSupport.server().lastRequest("/v4/accountBook/getMoreAccountBookRecords").getAsJsonObject("params");
        assertEquals("3", sent.get("payWay").getAsString());
    }

    /** A choice that no trade matches (refunds, here none) shows the empty result and zero totals. */
    @Test
    public void choiceWithNoTrades_showsTheEmptyResult() throws Exception {
        AccountBookActivity book = FinancePages.open("/page/newaccountbook", AccountBookActivity.class);
        book.getFragment().llFilter.performClick();
        FilterActivity filter = FinancePages.started(FilterActivity.class);
        FilterFragment page = (FilterFragment) filter.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Position 1 is the second group; waiting for it rather than position 0 ensures the group
        // used below is bound.
        FinancePages.waitFor("the filter groups", () -> page.rvFilter.findViewHolderForAdapterPosition(1) != null);
        LinearLayout types = page.rvFilter.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.account_book_filter_group_options);
        CheckBox refunds = (CheckBox) types.getChildAt(1);
        assertEquals("退款", refunds.getText().toString());
        refunds.performClick();

        page.btnConfirm.performClick();
        ResultActivity result = FinancePages.started(ResultActivity.class);
        ResultFragment shown = (ResultFragment) result.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // The result loads asynchronously, so the totals and adapter are read only once the empty
        // view has been shown.
        FinancePages.waitFor("the empty result", () -> shown.emptyView.getVisibility() == View.VISIBLE);
        assertEquals("0", shown.tvTradeNum.getText().toString());
        assertEquals(0, shown.adapter.getItemCount());
    }

    /**
     * A result page reused for a newer choice keeps that choice when it is made again, as after a
     * rotation, instead of going back to the choice it was opened with.
     */
    @Test
    public void reusedForNewerChoice_pageMadeAgain_keepsIt() throws Exception {
        AccountBookActivity book = FinancePages.open("/page/newaccountbook", AccountBookActivity.class);
        book.getFragment().llFilter.performClick();
        FilterActivity filter = FinancePages.started(FilterActivity.class);
        FilterFragment page = (FilterFragment) filter.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        FinancePages.waitFor("the filter groups", () -> page.rvFilter.findViewHolderForAdapterPosition(0) != null);
        LinearLayout payWays = page.rvFilter.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.account_book_filter_group_options);
        payWays.getChildAt(1).performClick();
        page.btnConfirm.performClick();
        // Built by hand from the intent the filter page started, rather than through
        // FinancePages.started, so the test keeps the controller needed for newIntent and recreate
        // on this same activity.
        ActivityController<ResultActivity> result = Robolectric.buildActivity(ResultActivity.class, FinancePages.nextStarted()).setup();
        // Runs the main looper's posted work so the fragment has read the intent before its map is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Map.of("payWay", "3"), ((ResultFragment) result.get().getSupportFragmentManager().findFragmentById(R.id.contentFrame)).filterSelectMap);

        ((ResultFragment) result.get().getSupportFragmentManager().findFragmentById(R.id.contentFrame)).llFilter.performClick();
        FilterActivity again = FinancePages.started(FilterActivity.class);
        FilterFragment second = (FilterFragment) again.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        FinancePages.waitFor("the filter groups", () -> second.rvFilter.findViewHolderForAdapterPosition(1) != null);
        LinearLayout types = second.rvFilter.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.account_book_filter_group_options);
        types.getChildAt(1).performClick();
        second.btnConfirm.performClick();
        // The second confirm is delivered to the existing result activity as a new intent, which
        // is how the page gets reused for a newer choice.
        result.newIntent(FinancePages.nextStarted());
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, String> newer = ((ResultFragment) result.get().getSupportFragmentManager().findFragmentById(R.id.contentFrame)).filterSelectMap;
        // Two entries make the newer map differ from the single payWay entry the activity's launch
        // intent carries, so the recreate check below can tell them apart.
        assertEquals(2, newer.size());

        // recreate tears the activity down and builds it again; the rebuilt fragment must hold the
        // map from the newer intent, not the launch one.
        result.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(newer, ((ResultFragment) result.get().getSupportFragmentManager().findFragmentById(R.id.contentFrame)).filterSelectMap);
    }
}
