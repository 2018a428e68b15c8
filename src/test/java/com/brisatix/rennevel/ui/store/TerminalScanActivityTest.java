package com.brisatix.rennevel.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.main.scan.TerminalScanActivity;
import com.brisatix.rennevel.ui.main.scan.TerminalScanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * "/page/terminal/scan": the page loads its help link; a scanned terminal code is resolved by
 * V2/Scan/getScanInfo to the terminal's bind page (in the web container), opened and handed back to the caller as "result".
 * An unknown code is refused and the page stays. (No camera here: the code is handed to the
 * presenter as the detector would; ML Kit's decoder is native.)
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalScanActivityTest extends StoreTestBase {

    @Test
    public void scannedTerminalCode_returnsItsBindPage() throws Exception {
        TerminalScanActivity activity = StorePart.open("/page/terminal/scan", null, TerminalScanActivity.class);
        TerminalScanFragment page = activity.scanFragment;
        assertTrue("help link not loaded", StorePart.await(() -> page.terminalUrl != null));
        assertEquals("https://www.merchant-pay.example/help/terminal-scan", page.terminalUrl);

        // what the detector hands over for a QR code (format 256)
        page.getPresenter().handleUrl("https://qr.merchant-pay.example/t/T88001", 256);
        assertTrue("no result", StorePart.await(activity::isFinishing));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("/page/x5container?url=https%3A%2F%2Fwww.merchant-pay.example%2Fterminal%2Fbind%3Fdevice_sn%3DT88001",
                shadow.getResultIntent().getStringExtra("result"));
        assertEquals("2", param("vendor"));
    }

    @Test
    public void unknownCode_isRefused_andPageStays() throws Exception {
        TerminalScanActivity activity = StorePart.open("/page/terminal/scan", null, TerminalScanActivity.class);
        activity.scanFragment.getPresenter().handleUrl("https://elsewhere.example/not-a-terminal", 1);
        assertTrue(StorePart.await(() -> StubServerSupport.server().lastRequest("/V2/Scan/getScanInfo") != null
                && "https://elsewhere.example/not-a-terminal".equals(param("query"))));
        assertEquals("1", param("vendor"));
        for (int i = 0; i < 20; i++) {
            StorePart.await(() -> true);
            Thread.sleep(20);
        }
        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.tv_album));
    }

    private static String param(String name) {
        return StubServerSupport.server().lastRequest("/V2/Scan/getScanInfo").getAsJsonObject("params").get(name).getAsString();
    }
}
