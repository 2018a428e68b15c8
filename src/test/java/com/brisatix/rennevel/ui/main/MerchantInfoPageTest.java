/*
 * Reaches MerchantInfoActivity from the home's plus menu or directly by route, and finds its rows
 * in the RecyclerView by label text. row waits for the adapter's items and its three status
 * answers, then runs one frame so that the rows exist. One test edits the stub server's merchant
 * state and puts it back in finally, because the server keeps running across tests.
 */
package com.brisatix.rennevel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.merchant.MerchantInfoActivity;
import com.brisatix.rennevel.ui.merchant.MerchantInfoAdapter;
import com.brisatix.rennevel.ui.merchant.MerchantInfoFragment;
import com.brisatix.rennevel.widget.x5.X5RenneVelWebLoader;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.home.popup.ShortEntryPopup;
import ui.style.ThemeStyle;
import app.core.navigation.router.Router;
import stubserver.LoginEndpoints;

/**
 * The merchant information page, from the home's shortcut menu: its rows and their states from the
 * server, and the real-name step its row opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MerchantInfoPageTest extends HomeTestBase {

    @Test
    public void fromHomeMenu_showsStates_andOpensRealName() throws Exception {
        MainActivity main = HomeTestSupport.loginToHome("13800000001", "abc123456");
        View plus = main.findViewById(R.id.iv_home_plus);
        // The plus icon is waited for before the click, since it is not visible straight after
        // login.
        HomeTestSupport.waitFor(() -> plus.getVisibility() == View.VISIBLE);
        plus.performClick();
        // The menu is a popup window, found as the application's latest one through Robolectric's
        // shadow.
        ShortEntryPopup menu = (ShortEntryPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        int entry = 0;
        // Entries are matched by label, not position; if none matches, the loop runs past the end
        // and get throws IndexOutOfBoundsException.
        while (!"商户信息".contentEquals(menu.items.get(entry).getText())) {
            entry++;
        }
        // The adapter's click handler is called directly with the found item and its index, rather
        // than clicking a row view.
        menu.entryAdapter.onEntryClick(menu.items.get(entry), entry);
        Intent started = HomeTestSupport.nextStarted(main);
        assertEquals(MerchantInfoActivity.class.getName(), started.getComponent().getClassName());
        MerchantInfoActivity page = Robolectric.buildActivity(MerchantInfoActivity.class, started).setup().get();

        View realName = row(page, "实名认证");
        assertEquals("未提交", text(realName, R.id.adapter_merchant_info_module_item_status));
        assertEquals("完成实名认证后单日收款限额提升至5万元", text(realName, R.id.adapter_merchant_info_module_item_text_tip));
        View photos = row(page, "门店照片");
        assertEquals("审核中", text(photos, R.id.adapter_merchant_info_module_item_status));
        // A row under review is disabled as well as labelled, so it cannot be opened.
        assertFalse(photos.isEnabled());
        // The photo review row is in the list but hidden.
        assertEquals(View.GONE, row(page, "门店照片审核").getVisibility());
        assertEquals("已验证", text(row(page, "结算银行卡"), R.id.adapter_merchant_info_module_item_status));

        realName.performClick();
        Intent step = HomeTestSupport.nextStarted(page);
        assertEquals(X5RenneVelWebLoader.class.getName(), step.getComponent().getClassName());
        // The web loader is opened with the dark theme, and -1 as the fallback makes a missing
        // extra fail the check.
        assertEquals(ThemeStyle.STYLE_DARK, step.getIntExtra("h5_theme", -1));
        String url = step.getStringExtra("url");
        // The real-name url must sit under the stub server's base url and carry the signed-in
        // token.
        assertTrue(url, url.startsWith(StubServerSupport.server().baseUrl() + "/h5/merchant/realname?token=tk-uc-1001-"));
    }

    @Test
    public void realNamePassed_dropsTheLimitTip() throws Exception {
        HomeTestSupport.loginToHome("13800000001", "abc123456");
        // merchantState returns the server's live state object for this merchant, so changing
        // realNameStatus alters the next answers the page gets.
        JsonObject state = LoginEndpoints.merchantState(StubServerSupport.server(), "m-3001");
        state.addProperty("realNameStatus", 4);
        try {
            Router.getInstance().build("/page/merchant/info?id=p-merchant-info").navigate(RuntimeEnvironment.getApplication());
            // The route was started from the application, so nextStarted(null) finds the intent on
            // the application.
            MerchantInfoActivity page = Robolectric.buildActivity(MerchantInfoActivity.class, HomeTestSupport.nextStarted(null)).setup().get();

            View realName = row(page, "实名认证");
            assertEquals("审核通过", text(realName, R.id.adapter_merchant_info_module_item_status));
            // Once passed, the limit tip is gone, not merely empty.
            assertEquals(View.GONE, realName.findViewById(R.id.adapter_merchant_info_module_item_text_tip).getVisibility());
            assertEquals("审核通过", text(row(page, "营业执照"), R.id.adapter_merchant_info_module_item_status));
        } finally {
            state.addProperty("realNameStatus", 0);
        }
    }

    @Test
    public void moduleNeedingAStore_staysClosedWithItsReason() throws Exception {
        HomeTestSupport.loginToHome("13800000001", "abc123456");
        Router.getInstance().build("/page/merchant/info?id=p-merchant-info").navigate(RuntimeEnvironment.getApplication());
        MerchantInfoActivity page = Robolectric.buildActivity(MerchantInfoActivity.class, HomeTestSupport.nextStarted(null)).setup().get();

        // the seed user's merchant has opened no store (no merchant sn)
        row(page, "营业执照").performClick();
        HomeTestSupport.idle();
        // The refusal is a dialog, taken as the latest one Robolectric recorded.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertTrue(shows(shown.getWindow().getDecorView(), "您还没有创建门店，暂不能使用该功能"));
        Intent next;
        // Every start the page recorded is drained; one naming a component would mean the module
        // opened an app page despite the refusal, so only implicit intents may appear.
        while ((next = shadowOf(page).getNextStartedActivity()) != null) {
            assertTrue(String.valueOf(next), next.getComponent() == null);
        }
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares characters, so styled text with the same characters still
        // matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Searches children depth first and stops at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void unknownPage_showsNoRows() throws Exception {
        HomeTestSupport.loginToHome("13800000001", "abc123456");
        Router.getInstance().build("/page/merchant/info?id=p-none").navigate(RuntimeEnvironment.getApplication());
        MerchantInfoActivity page = Robolectric.buildActivity(MerchantInfoActivity.class, HomeTestSupport.nextStarted(null)).setup().get();
        MerchantInfoFragment info = fragment(page);
        // With an unknown page id, a set error value shows the answer came back; only then is the
        // empty adapter meaningful.
        HomeTestSupport.waitFor(() -> info.getPresenter().moduleViewModel.getErrorLiveData().getValue() != null);
        assertTrue(info.getPresenter().moduleViewModel.getErrorLiveData().getValue() != null);
        assertEquals(0, info.adapter.getItemCount());
        assertFalse(page.isFinishing());
    }

    private static MerchantInfoFragment fragment(MerchantInfoActivity page) {
        return (MerchantInfoFragment) page.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    /** The list's row named name, once the page and its three status answers are in. */
    private static View row(MerchantInfoActivity page, String name) throws InterruptedException {
        MerchantInfoAdapter adapter = fragment(page).adapter;
        // Items alone are not enough: the asserted states rest on riskLimit, realNameAuth and
        // bankcardRecord, which arrive separately.
        HomeTestSupport.waitFor(() -> adapter.getItemCount() > 0 && adapter.riskLimit != null
                && adapter.realNameAuth != null && adapter.bankcardRecord != null);
        RecyclerView list = page.findViewById(R.id.rv_merchant_info);
        // One frame lets the list lay out its rows, and only attached children are searched, so a
        // row outside the laid-out height would not be found.
        HomeTestSupport.idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.adapter_merchant_info_module_item_text);
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        // The test fails with the missing row's name.
        throw new AssertionError("no row " + name);
    }

    private static String text(View row, int id) {
        // The id must name a TextView inside the row; a missing view throws NullPointerException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
