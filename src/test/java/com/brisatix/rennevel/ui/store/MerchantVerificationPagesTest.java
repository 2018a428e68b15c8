/*
 * Opens the merchant verification menu with a page node id in the extras, and the store
 * information page, then checks what they show against the stub server's answers and hit counts.
 * The menu's entries are children of a ViewGroup filled from the node, so each test waits for six
 * children before reading or tapping one. The submit tests compare hit counts or the last recorded
 * request, so earlier loads do not count.
 */
package com.brisatix.rennevel.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.finance.card.list.BankcardListActivity;
import com.brisatix.rennevel.ui.merchant.info.StoreInfoActivity;
import com.brisatix.rennevel.ui.merchant.verifaction.MerchantVerificationMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The merchant verification pages at their routes: the menu ("/page/merchant/validate/menu") with
 * its page node's entries (a tapped one opens its page) and the merchant's audit status, reloaded on submit; the store
 * information step ("/page/store/info") whose submit fetches the store's audit record.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantVerificationPagesTest extends StoreTestBase {

    @Test
    public void menu_showsNodeEntriesAndStatus_submitReloads() throws Exception {
        StubServer server = StubServerSupport.server();
        Bundle extras = new Bundle();
        // The id picks the page node whose entries the menu shows; p-none in a later test gets the
        // server's error instead.
        extras.putString("id", "p-merchant-info");
        MerchantVerificationMenuActivity page = StorePart.open("/page/merchant/validate/menu", extras, MerchantVerificationMenuActivity.class);
        TextView status = page.findViewById(R.id.tv_verification_status);
        // contentEquals compares the CharSequence directly, so a styled text still matches.
        assertTrue("no audit status", StorePart.await(() -> "审核中".contentEquals(status.getText())));
        View entries = page.findViewById(R.id.ll_verification_entries);
        // Six entries come from the node; the wait covers the asynchronous load.
        assertTrue(StorePart.await(() -> ((android.view.ViewGroup) entries).getChildCount() == 6));
        assertEquals("门店照片", ((TextView) ((android.view.ViewGroup) entries).getChildAt(2)).getText().toString());

        // The counts are taken after the first load, so the submit's reload must raise each by
        // exactly one.
        int nodes = server.hits("/v4/page/node");
        int audits = server.hits("/v3/NormalMerchantAudit/query");
        page.findViewById(R.id.tv_verification_submit).performClick();
        assertTrue("submit reloaded nothing", StorePart.await(() -> server.hits("/v4/page/node") == nodes + 1
                && server.hits("/v3/NormalMerchantAudit/query") == audits + 1));
    }

    @Test
    public void menu_tappedEntryOpensItsPage() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("id", "p-merchant-info");
        MerchantVerificationMenuActivity page = StorePart.open("/page/merchant/validate/menu", extras, MerchantVerificationMenuActivity.class);
        android.view.ViewGroup entries = page.findViewById(R.id.ll_verification_entries);
        assertTrue(StorePart.await(() -> entries.getChildCount() == 6));
        // Entry 4 is the bank card entry, whose opened page and module id are checked after the
        // tap.
        assertEquals("结算银行卡", ((TextView) entries.getChildAt(4)).getText().toString());
        entries.getChildAt(4).performClick();
        Intent next = StorePart.nextStarted(page);
        assertEquals(BankcardListActivity.class.getName(), next.getComponent().getClassName());
        // The entry's module id reaches the opened page as a string extra.
        assertEquals("400016", next.getStringExtra("moduleId"));
    }

    @Test
    public void menu_unknownNodeShowsServerMessage() throws Exception {
        // Clears the shadow toasts so that a toast from an earlier test cannot satisfy the wait.
        ShadowToast.reset();
        Bundle extras = new Bundle();
        extras.putString("id", "p-none");
        StorePart.open("/page/merchant/validate/menu", extras, MerchantVerificationMenuActivity.class);
        // An unknown node id shows the server's message as a toast.
        assertTrue(StorePart.await(() -> "页面不存在".equals(StorePart.latestToast())));
    }

    @Test
    public void storeInfo_submitShowsStoreAudit() throws Exception {
        StoreInfoActivity page = StorePart.open("/page/store/info", null, StoreInfoActivity.class);
        page.findViewById(R.id.tv_store_info_submit).performClick();
        TextView status = page.findViewById(R.id.tv_store_info_status);
        // The store audit status fills in only after submit has fetched the record.
        assertTrue("no store audit", StorePart.await(() -> "未提交".contentEquals(status.getText())));
        // The audit query carries scenario 2 in its params, read from the stub's last recorded
        // request.
        assertEquals("2", StubServerSupport.server().lastRequest("/V2/BankAccountAudit/query")
                .getAsJsonObject("params").get("scenario").getAsString());
    }
}
