package com.brisatix.rennevel.ui.finance.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.finance.FinancePages;
import com.brisatix.rennevel.ui.finance.card.manage.BankcardManageActivity;
import com.brisatix.rennevel.ui.finance.card.manage.BankcardManageFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Change of card from the bank-card management ("/app/page/bankcard/list"): the change entry
 * follows the types the server allows; tapping it pre-checks the change with the page to open, and
 * a refused change shows the server's reason.
 */
@RunWith(RobolectricTestRunner.class)
public class BankcardChangeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @After
    public void signOut() {
        FinancePages.signOut();
    }

    private static BankcardManageFragment openManage() throws Exception {
        BankcardManageActivity manage = FinancePages.open("/app/page/bankcard/list", BankcardManageActivity.class);
        BankcardManageFragment fragment = (BankcardManageFragment) manage.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        FinancePages.waitFor("the change entry", () -> fragment.changeUrl != null && fragment.latestApply != null);
        return fragment;
    }

    @Test
    public void changeOfCard_preCheckedWithThePageToOpen() throws Exception {
        FinancePages.signIn();
        BankcardManageFragment fragment = openManage();
        assertEquals(View.VISIBLE, fragment.tvChangeTitle.getVisibility());
        assertEquals("变更结算账户类型", fragment.tvChangeTitle.getText().toString());

        int before = prechecks().size();
        fragment.llChangeAccount.performClick();
        // the allowed answer then opens a Weex page: the looper isn't idled past the ask
        for (int i = 0; i < 500 && prechecks().size() == before; i++) {
            Thread.sleep(20);
        }
        assertEquals(before + 1, prechecks().size());
        JsonObject check = prechecks().get(before).getAsJsonObject();
        String asked = check.get("redirect_url").getAsString();
        assertTrue(asked, asked.startsWith("wsweex://local/bankcard/change/enterprise?data="));
        assertEquals("m-3001", check.get("merchant_id").getAsString());
        assertEquals("13800000001", check.get("operator").getAsString());
    }

    /** A cashier of the same merchant is refused: the dialog says why. */
    @Test
    public void cashierIsRefused_dialogShowsWhy() throws Exception {
        FinancePages.signIn("seed-app-token-1051");
        BankcardManageFragment fragment = openManage();
        fragment.llChangeAccount.performClick();
        // the loading dialog comes first; the refusal replaces it
        FinancePages.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != null
                && FinancePages.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("仅商户管理员可以变更结算账户"));
    }

    private static JsonArray prechecks() {
        try {
            return FinancePages.ask("/__bankcard/state").getAsJsonObject("data").getAsJsonArray("card_prechecks");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
