package com.brisatix.rennevel.ui.accountbook.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.accountbook.sort.result.SortResultActivity;
import com.brisatix.rennevel.ui.finance.FinancePages;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * "/page/account/sort": choosing "amount high to low" for today opens "/page/account/sort/result",
 * which shows today's trades with the largest amount first.
 */
@RunWith(RobolectricTestRunner.class)
public class SortActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Before
    public void signIn() throws Exception {
        FinancePages.signIn();
    }

    @After
    public void signOut() {
        FinancePages.signOut();
    }

    @Test
    public void amountHighToLow_showsLargestFirst() throws Exception {
        SortActivity sortPage = FinancePages.open("/page/account/sort", SortActivity.class);
        SortFragment form = null;
        for (Fragment f : sortPage.getSupportFragmentManager().getFragments()) {
            form = f instanceof SortFragment ? (SortFragment) f : form;
        }
        assertEquals("金额从大到小", form.tvSortMoneyEsc.getText().toString());
        form.tvSortMoneyEsc.performClick();
        form.tvSort.performClick();

        SortResultActivity result = FinancePages.started(SortResultActivity.class);
        FinancePages.waitFor("sorted trades", () -> FinancePages.texts(result.getWindow().getDecorView()).contains("50.14"));
        List<String> shown = FinancePages.texts(result.getWindow().getDecorView());
        // seed: today's three largest trades are 50.14, 50.09 and 50.04
        assertTrue(shown.toString(), shown.indexOf("50.14") < shown.indexOf("50.09"));
        assertTrue(shown.toString(), shown.indexOf("50.09") < shown.indexOf("50.04"));
        assertEquals("1", StubServerSupport.server().lastRequest("/v4/accountBook/getMoreAccountBookRecords")
                .getAsJsonObject("params").get("orderBy").getAsString());
    }
}
