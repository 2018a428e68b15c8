/*
 * Drives a payment from the scan page to the result page by building each activity from the intent
 * its predecessor started. Under Robolectric, starting an activity only records the intent. The
 * amount 1234 given to the scan route is carried through those intents and shown as ￥12.34 on both
 * later pages. The decoder's answer is fed straight into the CSB fragment's onMaResult. The result
 * page's answer is delivered back to the CSB page by hand, because Robolectric does not run the
 * activity result round trip itself.
 */
package com.brisatix.rennevel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alipay.mobile.mascanengine.MaScanResult;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.ui.collect.alipay.AlipayCSBActivity;
import com.brisatix.rennevel.ui.collect.alipay.AlipayCSBFragment;
import com.brisatix.rennevel.ui.collect.result.PayResultActivity;
import com.brisatix.rennevel.ui.collect.result.PayResultFragment;
import com.brisatix.rennevel.ui.collect.scan.CollectScanActivity;
import com.brisatix.rennevel.ui.collect.scan.CollectScanFragment;
import com.google.mlkit.common.internal.MlKitInitProvider;
import com.google.mlkit.common.sdkinternal.MlKitContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.cache.local.UserCache;
import app.core.navigation.router.Router;

/**
 * After a boss's login (whose settings show Alipay collection), the scan page's Alipay button opens
 * the Alipay CSB page; the customer's Alipay code it reads is charged through the store's terminal
 * and the result page shows the payment; done closes both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeAlipayCsbTest extends HomeTestBase {

    @Test
    public void alipayButton_codeRead_isChargedAndShown() throws Exception {
        MainActivity main = HomeTestSupport.loginToHome("13800000001", "abc123456");
        // Marks the first-run guide as seen so it does not cover the home or hold back the home's
        // data.
        MMKVHelper.setMainMaskHasShow(true);
        HomeTestSupport.answerLocationPrompt(main, true);
        // Settings arrive asynchronously after the location answer; the scan route is followed
        // only once they are cached.
        HomeTestSupport.waitFor(() -> UserCache.getUserSetting() != null);
        // getInstance throws IllegalStateException while ML Kit is uninitialised; setting up the
        // provider only in that case avoids running it twice when an earlier test in this JVM
        // already did.
        try {
            MlKitContext.getInstance();
        } catch (IllegalStateException notYet) {
            // what the system does at the app's start for the providers its manifest declares
            Robolectric.setupContentProvider(MlKitInitProvider.class, "com.brisatix.rennevel.mlkitinitprovider");
        }
        // Granted before the scan page is built, so its camera permission check passes without a
        // prompt to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Router.getInstance().build("/page/scan").withString("total_amount", "1234").navigate(main);
        Intent scanIntent = HomeTestSupport.nextStarted(main);
        CollectScanActivity scan = Robolectric.buildActivity(CollectScanActivity.class, scanIntent).setup().get();
        CollectScanFragment scanner = null;
        for (Fragment f : scan.getSupportFragmentManager().getFragments()) {
            // Keeps the last CollectScanFragment found; if none is present, scanner stays null and
            // the wait below fails with a NullPointerException.
            scanner = f instanceof CollectScanFragment ? (CollectScanFragment) f : scanner;
        }
        // Copied into an effectively final local so the lambda below may read it.
        CollectScanFragment camera = scanner;
        // The Alipay button is clicked only once the scanner reports itself active.
        HomeTestSupport.waitFor(() -> camera.active);
        camera.layoutAlipay.performClick();

        Intent csbIntent = HomeTestSupport.nextStarted(scan);
        assertEquals(AlipayCSBActivity.class.getName(), csbIntent.getComponent().getClassName());
        ActivityController<AlipayCSBActivity> csbController = Robolectric.buildActivity(AlipayCSBActivity.class, csbIntent).setup();
        AlipayCSBFragment csb = (AlipayCSBFragment) csbController.get().getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // The amount travels in cents: 1234 / 100 gives 12.34, shown with the currency sign.
        assertEquals("￥12.34", csb.tvAmount.getText().toString());
        // what the scan manager hands its host when the (native) decoder reads the customer's code
        MaScanResult code = new MaScanResult();
        code.text = "284567890123456789";
        // Calls the fragment's callback directly in place of a decoded camera frame; this is what
        // charges the code and starts the result page.
        csb.onMaResult(code);

        Intent resultIntent = HomeTestSupport.nextStarted(csbController.get());
        assertEquals(PayResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        PayResultActivity resultPage = Robolectric.buildActivity(PayResultActivity.class, resultIntent).setup().get();
        PayResultFragment result = (PayResultFragment) resultPage.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        assertEquals("收款成功", result.tvStatus.getText().toString());
        assertEquals("￥12.34", result.tvAmount.getText().toString());

        result.btnDone.performClick();
        // Done must leave RESULT_OK on the result page, since that is the answer handed back to
        // the CSB page below.
        assertEquals(Activity.RESULT_OK, shadowOf(resultPage).getResultCode());
        // the system hands the result page's answer to the page that asked (request code 10001)
        shadowOf(csbController.get()).receiveResult(resultIntent, Activity.RESULT_OK, shadowOf(resultPage).getResultIntent());
        // The CSB page finishing on that answer is what closes both pages; the result page itself
        // is checked only through its result code.
        assertTrue(csbController.get().isFinishing());
    }
}
