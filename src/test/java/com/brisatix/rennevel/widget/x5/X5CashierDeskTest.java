/*
 * Covers the sJaltaLio bridge call. openDesk prompts the page on port 71 with the order JSON,
 * takes the start with request code 10011, builds JaltaLioActivity from that intent and idles the
 * looper once. Tests then pick a pay method or press back, and StorePart.await waits for the desk
 * to finish or for signed values to appear. The desk's result code and intent are fed back to the
 * page with receiveResult, so the page's answer on port 71 can be checked.
 */
package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.jaltalio.JaltaLioActivity;
import com.brisatix.rennevel.ui.store.StorePart;
import com.brisatix.rennevel.ui.store.StoreTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A signed-in user's page pays through sJaltaLio: the cashier desk opens with the page's order, shows it once signed and answers the page. */
@RunWith(RobolectricTestRunner.class)
public class X5CashierDeskTest extends StoreTestBase {

    /**
     * Idles the main looper once after setup so work posted during creation has run before callers
     * read the desk's views.
     */
    private JaltaLioActivity openDesk(X5RenneVelWebLoader page, String order) throws InterruptedException {
        X5Pages.prompt(page, "BrisatixJSBridge://bridge:71/sJaltaLio?" + order);
        ShadowActivity.IntentForResult asked = X5Pages.startedForResult(page, 10011);
        assertNotNull("no cashier desk started", asked);
        JaltaLioActivity desk = Robolectric.buildActivity(JaltaLioActivity.class, asked.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return desk;
    }

    @Test
    public void unknownOrder_signRefused_failReachesThePage() throws Exception {
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/cashier");
        // CD-NO-SUCH is an order the stub server does not know, so signing it is refused.
        JaltaLioActivity desk = openDesk(page, "{\"client_sn\":\"CD-NO-SUCH\"}");
        assertEquals("CD-NO-SUCH", ((TextView) desk.findViewById(R.id.jaltalio_order)).getText().toString());

        // Choosing Alipay starts payment, which the unknown order makes fail and close the desk.
        desk.findViewById(R.id.jaltalio_alipay).performClick();
        assertTrue("desk not closed", StorePart.await(desk::isFinishing));
        // A result extra of 0 marks the failure; -1 is only the default used when the extra is
        // missing.
        assertEquals(0, shadowOf(desk).getResultIntent().getIntExtra("result", -1));
        // The desk's own intent is passed as the request intent, matching the one the page started
        // it with.
        shadowOf(page).receiveResult(desk.getIntent(), shadowOf(desk).getResultCode(), shadowOf(desk).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        String script = X5Pages.lastScript(page);
        assertTrue(script, script.startsWith("javascript:BrisatixJSBridge.handleMessageFromNative(71, "));
        assertTrue(script, script.contains("订单不存在"));
    }

    @Test
    public void deskLeftByBack_cancelReachesThePagesPayCallback() throws Exception {
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/cashier");
        JaltaLioActivity desk = openDesk(page, "{\"client_sn\":\"CD20231201001\"}");

        // Back with no payment made finishes the desk with RESULT_CANCELED, which the page's
        // answer reports as -10000.
        desk.onBackPressed();
        assertTrue("desk not closed", StorePart.await(desk::isFinishing));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(desk).getResultCode());
        shadowOf(page).receiveResult(desk.getIntent(), shadowOf(desk).getResultCode(), shadowOf(desk).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        String script = X5Pages.lastScript(page);
        assertTrue(script, script.startsWith("javascript:BrisatixJSBridge.handleMessageFromNative(71, "));
        // -10000 in the answer marks the cancel, while the failed case carries the server's
        // message instead.
        assertTrue(script, script.contains("-10000"));
    }

    @Test
    public void signedOrder_showsItsAmountAndSubject() throws Exception {
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/cashier");
        JaltaLioActivity desk = openDesk(page, "{\"client_sn\":\"CD20231201001\"}");

        desk.findViewById(R.id.jaltalio_alipay).performClick();
        TextView amount = desk.findViewById(R.id.jaltalio_amount);
        TextView subject = desk.findViewById(R.id.jaltalio_subject);
        // the signed order comes back on a worker thread, which sets the amount and then the subject
        assertTrue("order not signed", StorePart.await(() -> amount.getText().length() > 0 && subject.getText().length() > 0));
        assertEquals("99.00", amount.getText().toString());
        assertEquals("会员年费", subject.getText().toString());
    }

    @Test
    public void weChatMissing_nothingSigned_deskStays() throws Exception {
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/cashier");
        // moduleName member is included, so the hit count on payWithModuleName below shows whether
        // the order was sent for signing.
        JaltaLioActivity desk = openDesk(page, "{\"client_sn\":\"CD20231201001\",\"moduleName\":\"member\"}");

        desk.findViewById(R.id.jaltalio_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With WeChat missing, the desk shows only a toast, read through widget_toast_text in the
        // app's toast layout.
        assertNotNull("no toast", ShadowToast.getLatestToast());
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.widget_toast_text);
        assertEquals("手机未安装微信", text.getText().toString());
        assertFalse(desk.isFinishing());
        // Zero hits on the payWithModuleName endpoint means nothing was sent for signing.
        assertEquals(0, StubServerSupport.server().hits("/V2/PaySdk/payWithModuleName"));
    }
}
