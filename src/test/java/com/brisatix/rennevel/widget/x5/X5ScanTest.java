/*
 * Checks the wScan bridge call from a container page, for a user signed in by StoreTestBase. The
 * test grants the camera permission and registers a camera, sends the prompt with a title and
 * tips, and waits for a start-for-result with request code 10000. It builds WidgetScanActivity and
 * checks that the prompt's texts appear in the title and tips views. A code delivered straight to
 * the ScanView must finish the scan page. Passing its result back to the container must produce a
 * script for callback 61 that contains the code.
 */
package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.store.StoreTestBase;
import com.brisatix.rennevel.widget.scan.WidgetScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import me.devilsen.czxing.code.BarcodeFormat;
import me.devilsen.czxing.view.ScanView;

/** A signed-in user's page: its wScan opens the scan page with its title and tips; the code the camera reads reaches the page. */
@RunWith(RobolectricTestRunner.class)
public class X5ScanTest extends StoreTestBase {

    @Test
    public void scannedCode_reachesThePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/scan");

        X5Pages.prompt(page, "BrisatixJSBridge://bridge:61/wScan?{\"title\":\"扫描设备码\",\"desc\":\"对准机身背面的二维码\"}");
        // The scan page must be started for a result from the container activity with request code
        // 10000.
        ShadowActivity.IntentForResult asked = X5Pages.startedForResult(page, 10000);
        assertNotNull("no scan page started", asked);
        WidgetScanActivity scan = Robolectric.buildActivity(WidgetScanActivity.class, asked.intent).setup().get();
        assertEquals("扫描设备码", ((TextView) scan.findViewById(R.id.widget_scan_title)).getText().toString());
        assertEquals("对准机身背面的二维码", ((TextView) scan.findViewById(R.id.widget_scan_tips)).getText().toString());

        ((ScanView) scan.findViewById(R.id.widget_scan_view)).deliverResult("SN-20231116-0042", BarcodeFormat.QR_CODE);
        // deliverResult hands the view a decoded QR code directly, so no camera frame is needed.
        // Finishing shows that the activity has set its result.
        assertTrue(scan.isFinishing());
        // The scan page's own result code and intent are passed to the container, since the
        // separately built activities are not linked.
        shadowOf(page).receiveResult(asked.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        String script = X5Pages.lastScript(page);
        assertTrue(script, script.startsWith("javascript:BrisatixJSBridge.handleMessageFromNative(61, "));
        // The scanned text must appear unchanged in the answer.
        assertTrue(script, script.contains("SN-20231116-0042"));
    }
}
