/*
 * Each test opens a page from the stub server, feeds a bridge URL to X5Pages.prompt, then reads
 * the intent the page started and the script later given back to the page. The number after
 * "bridge:" in the URL is the callback id, and the answer script must start with
 * handleMessageFromNative of that same id, so 31, 32 and 34 tie each answer to its request. A
 * share target counts as installed once a bare PackageInfo with its package name is added to
 * Robolectric's package manager.
 */
package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.brisatix.rennevel.StubServerSupport;

import app.alipay.ZfbShareHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A page shares to QQ and Alipay through the bridge: the app gets the share; QQ's and Alipay's answers reach the page. */
@RunWith(RobolectricTestRunner.class)
public class X5ShareTest {

    /**
     * The sQQShare request used by both sQQShare tests; its title and targetUrl are what the first
     * test reads back from the intent's extras.
     */
    private static final String SHARE = "BrisatixJSBridge://bridge:31/sQQShare?"
            + "{\"shareType\":0,\"type\":1,\"title\":\"本月账单\",\"summary\":\"收款汇总\",\"targetUrl\":\"https://h5.example/bill\"}";

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once per class, because every test builds its page from this server's base URL.
        StubServerSupport.ensureStarted();
    }

    @Test
    public void qqShare_reachesQq_andItsAnswerReachesThePage() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Marks the sQQShare target as installed; the test without this line expects a toast and
        // no intent instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/share");

        X5Pages.prompt(page, SHARE);
        // The share was started for a result, so its request code can be fed back to the page
        // below.
        ShadowActivity.IntentForResult sent = sentToQq(page);
        assertEquals(10103, sent.requestCode);
        assertEquals("本月账单", sent.intent.getStringExtra("title"));
        assertEquals("https://h5.example/bill", sent.intent.getStringExtra("targetUrl"));

        // QQ's answer reaches the page's container as an activity result.
        page.fragment.onActivityResult(sent.requestCode, Activity.RESULT_OK, new Intent());
        // Lets the main-thread work posted by the result handling run before the last script is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        String script = X5Pages.lastScript(page);
        assertTrue(script, script.startsWith("javascript:BrisatixJSBridge.handleMessageFromNative(31, "));
        assertTrue(script, script.contains("\"code\":\"10000\""));
    }

    @Test
    public void qqShare_withoutQq_tellsTheUserAndStartsNothing() throws Exception {
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/share");

        X5Pages.prompt(page, SHARE);
        assertNull(sentToQq(page));
        assertEquals("您未安装QQ，请安装最新版本的QQ！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayShare_reachesAlipay_andItsAnswerReachesThePage() throws Exception {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/share");

        X5Pages.prompt(page, "BrisatixJSBridge://bridge:32/sAliShare?{\"shareType\":\"TEXT\",\"scene\":0,\"text\":\"收款码已更新\"}");
        Intent sent;
        // Drains the application's started activities, skipping any not addressed to the sAliShare
        // package; if none is, sent ends null and the next assertion fails the test.
        while ((sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && !"com.eg.android.AlipayGphone".equals(sent.getPackage())) {
        }
        assertEquals("收款码已更新", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(0, sent.getIntExtra("scene", -1));

        // Alipay answers through the app's share entry activity, found by its name in the manifest.
        Intent answer = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.brisatix.rennevel.apshare.ShareEntryActivity")
                .putExtra("errCode", -2).putExtra("errStr", "用户取消").putExtra("transaction", sent.getStringExtra("transaction"));
        // Finds the entry activity in the manifest by class name; it must be exported because the
        // answer comes from the other app.
        ActivityInfo entry = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(answer.getComponent(), 0);
        assertTrue(entry.exported);
        // Builds the class the manifest names, with an answer whose transaction extra was copied
        // from the sent share, so the answer carries the same transaction.
        Robolectric.buildActivity(Class.forName(entry.name).asSubclass(Activity.class), answer).setup();
        shadowOf(Looper.getMainLooper()).idle();
        String script = X5Pages.lastScript(page);
        assertTrue(script, script.startsWith("javascript:BrisatixJSBridge.handleMessageFromNative(32, "));
        assertTrue(script, script.contains("\"errCode\":-2") && script.contains("用户取消"));
    }

    /** A web page shared to Alipay whose thumbnail's host can't be reached still reaches Alipay, without the thumbnail. */
    @Test
    public void alipayWebpageShare_withoutItsThumbnail_stillReachesAlipay() throws Exception {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/share");
        // the share helper is a process-wide singleton holding its API on an application; each test has its own
        ZfbShareHelper.instance = null;

        // The thumbnail URL points at port 1 on the loopback address, which the test relies on
        // being unreachable, so the thumbnail download fails.
        X5Pages.prompt(page, "BrisatixJSBridge://bridge:33/sAliShare?{\"shareType\":\"WEBPAGE\",\"scene\":0,"
                + "\"url\":\"https://h5.example/bill\",\"title\":\"本月账单\",\"desc\":\"收款汇总\","
                + "\"thumbUrl\":\"http://127.0.0.1:1/thumb.png\"}");
        Intent sent = null;
        // Polls up to 500 rounds with a 20 ms sleep, about 10 s, because the share may reach the
        // target only after the thumbnail attempt ends off the main thread; each round runs queued
        // main-thread work, drains the started activities and keeps the last one for the sAliShare
        // package.
        for (int i = 0; i < 500 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                sent = "com.eg.android.AlipayGphone".equals(next.getPackage()) ? next : sent;
            }
            Thread.sleep(20);
        }
        assertNotNull("the share reaches Alipay", sent);
        assertEquals("https://h5.example/bill", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("本月账单", sent.getStringExtra("title"));
        // Cleared again so a later test does not reuse the helper built here.
        ZfbShareHelper.instance = null;
    }

    /**
     * Drains the page's activities started for result and returns the first addressed to the
     * sQQShare package, or null when there is none; intents before it are consumed and not seen
     * again.
     */
    private static ShadowActivity.IntentForResult sentToQq(X5RenneVelWebLoader page) {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(page).getNextStartedActivityForResult()) != null) {
            if ("com.tencent.mobileqq".equals(next.intent.getPackage())) return next;
        }
        return null;
    }

    /** Without WeChat the share is not sent, and the page is told so. */
    @Test
    public void wechatShare_answersThePage() throws Exception {
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/share");

        X5Pages.prompt(page, "BrisatixJSBridge://bridge:34/sOpenURL?{\"url\":\"wosaifunc://share/wechat/session\","
                + "\"params\":{\"type\":2,\"title\":\"本月账单\",\"url\":\"https://h5.example/bill\"}}");
        // String.valueOf turns a missing script into "null", so the assertions fail with a message
        // instead of a NullPointerException.
        String script = String.valueOf(X5Pages.lastScript(page));
        assertTrue(script, script.startsWith("javascript:BrisatixJSBridge.handleMessageFromNative(34, "));
        // No app for this share is installed here, so the answer carries data false.
        assertTrue(script, script.contains("\"data\":false"));
    }
}
