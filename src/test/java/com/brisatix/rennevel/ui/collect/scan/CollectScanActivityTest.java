package com.brisatix.rennevel.ui.collect.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.fragment.app.Fragment;

import com.brisatix.app.model.BrisatixError;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.collect.domain.model.PaymentResult;
import com.brisatix.rennevel.ui.finance.FinancePages;
import com.google.gson.JsonObject;
import com.google.mlkit.common.internal.MlKitInitProvider;
import com.google.mlkit.common.sdkinternal.MlKitContext;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.http.RequestBuilder;

import app.bridge.NotificationCenter;
import app.core.navigation.router.Router;
import app.external.vision.barcode.model.BarcodeField;
import invoker.ResultListener2;

/**
 * "/page/scan" with an amount in cents: the scanned payment code is charged through the pay SDK
 * (the store's terminal, upay/v2/pay), the result is posted to the caller's notification and the
 * page closes; a paid trade lands in the account book, a bad code is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectScanActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Before
    public void signIn() throws Exception {
        FinancePages.signIn();
        try {
            MlKitContext.getInstance();
        } catch (IllegalStateException notYet) {
            // what the system does at the app's start for the providers its manifest declares
            Robolectric.setupContentProvider(MlKitInitProvider.class, "com.brisatix.rennevel.mlkitinitprovider");
        }
    }

    @After
    public void signOut() {
        FinancePages.signOut();
    }

    @Test
    public void scannedCode_isCharged_andBooked() throws Exception {
        long before = System.currentTimeMillis();
        PaymentResult result = collect("1234", "134567890123456789");

        assertEquals("10000", result.getStatus());
        assertEquals("1234", result.getMoney());
        // the account book's one trade since the scan is this payment
        JsonObject newest = FinancePages.ask("/v4/accountBook/getMoreAccountBookRecords?orderBy=3&startTime=" + before
                + "&endTime=" + System.currentTimeMillis())
                .getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("transactions").get(0).getAsJsonObject();
        assertEquals(result.getSn(), newest.get("transactionSn").getAsString());
        assertEquals(1234, newest.get("actualReceiveAmount").getAsLong());
    }

    @Test
    public void badPaymentCode_isRefused() throws Exception {
        PaymentResult result = collect("500", "12345");

        assertEquals("500", result.getStatus());
        assertEquals("付款码无效，请让顾客刷新后重试", result.getDetail());
    }

    @Test
    public void logUpload_leavesLaterChargesWorking() throws Exception {
        RequestBuilder.uploadFiles(Collections.singletonList(File.createTempFile("upay", ".log")));

        assertEquals("10000", collect("1234", "134567890123456789").getStatus());
    }

    /** Opens the scan page for amount (cents), "scans" code and returns the posted payment result. */
    private static PaymentResult collect(String amount, String code) throws Exception {
        AtomicReference<Object> posted = new AtomicReference<>();
        NotificationCenter.getInstance().registerNativeNotification("test", "pay.result", new ResultListener2<Object>() {
            @Override
            public void onResponse(Object data) {
                posted.set(data);
            }

            @Override
            public void onError(BrisatixError error) {
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Router.getInstance().build("/page/scan").withString("total_amount", amount)
                .withString("notificationName", "pay.result").navigate(RuntimeEnvironment.getApplication());
        CollectScanActivity page = FinancePages.started(CollectScanActivity.class);
        CollectScanFragment scanner = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            scanner = f instanceof CollectScanFragment ? (CollectScanFragment) f : scanner;
        }
        CollectScanFragment camera = scanner;
        FinancePages.waitFor("the camera", () -> camera.workflowModel != null);
        // what the camera's barcode processor hands over when it reads a code
        BarcodeField field = new BarcodeField();
        field.label = "QR";
        field.value = code;
        scanner.workflowModel.getDetectedBarcode().setValue(field);

        FinancePages.waitFor("payment result", () -> posted.get() != null);
        assertTrue(page.isFinishing());
        return (PaymentResult) posted.get();
    }
}
