/*
 * Drives FaceVerifyManager against the shared test server with a bare Robolectric activity.
 * RPVerify is given the next result, startVerify is called, and the test polls the main looper
 * until a showing dialog offers a 确定 button. The passing case then checks the request recorded for
 * the result endpoint, which must carry the manager's verifyToken and the platform from the
 * arguments' extra JSON, and checks that confirming closes the page. The failing case checks that
 * the reason is shown and that no result request is sent. It also checks that 确定 fetches a new
 * token, with the old one sent as pre_verify_token, while the page stays open.
 */
package face.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.widget.dialogs.LoadingDialog;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Face check: the server picks the real-person channel and issues a verify token, the (stand-in)
 * SDK checks the face, the token goes back to the server for the result, and a passed check is
 * confirmed and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceVerifyManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before this class's tests, so both tests share the same server and its
        // recorded requests.
        StubServerSupport.ensureStarted();
    }

    @Test
    public void passedFaceCheck_isSubmittedToTheServer_andClosesThePage() throws Exception {
        RPVerify.setNextResult(RPResult.AUDIT_PASS, "0", "ok");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle arguments = new Bundle();
        // The extra is a JSON string; its platform value is expected to reach the result request
        // unchanged, as asserted below.
        arguments.putString("extra", "{\"platform\":\"APP-REAL-NAME\",\"from\":\"faceFromAuthCode\"}");
        FaceVerifyManager.getInstance().setArguments(arguments).startVerify(page, new LoadingDialog(page));

        View confirm = null;
        // Waits up to 300 rounds of 20 ms, about 6 s, because the server calls complete off the
        // main thread. Each idle delivers whatever they have posted back to the main looper.
        for (int i = 0; i < 300 && confirm == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog shown = ShadowDialog.getLatestDialog();
            // The latest dialog can still be the loading dialog or one already dismissed, so only
            // a showing dialog that contains a 确定 text counts.
            confirm = shown == null || !shown.isShowing() ? null : findText(shown.getWindow().getDecorView(), "确定");
            Thread.sleep(20);
        }
        assertNotNull("no result dialog", confirm);
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "人脸验证成功"));

        JsonObject submitted = StubServerSupport.server().lastRequest("/V2/RealNameAuth/getAliFaceVerifyResultV2NotLogin");
        // verifyToken is read straight from the manager, so the submitted token must be the very
        // one the manager holds.
        assertEquals(FaceVerifyManager.getInstance().verifyToken,
                submitted.getAsJsonObject("params").get("verify_token").getAsString());
        assertEquals("APP-REAL-NAME", submitted.getAsJsonObject("params").get("platform").getAsString());

        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void deviceThatCannotVerify_showsWhy_submitsNothing_andRetries() throws Exception {
        // With AUDIT_NOT and code -10, the dialog is expected to show the device-problem reason
        // asserted below.
        RPVerify.setNextResult(RPResult.AUDIT_NOT, "-10", "device not supported");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FaceVerifyManager.getInstance().setArguments(new Bundle()).withVerifyToken(null).startVerify(page, new LoadingDialog(page));
        // The hit count is taken just after starting, so the later equality proves this check sent
        // no result request, whatever the earlier test sent.
        int submitted = StubServerSupport.server().hits("/V2/RealNameAuth/getAliFaceVerifyResultV2NotLogin");

        View retry = null;
        for (int i = 0; i < 300 && retry == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog shown = ShadowDialog.getLatestDialog();
            retry = shown == null || !shown.isShowing() ? null : findText(shown.getWindow().getDecorView(), "确定");
            Thread.sleep(20);
        }
        assertNotNull("no reason shown", retry);
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(decor, "验证不通过"));
        assertNotNull(findText(decor, "设备问题，如设备无摄像头、无摄像头权限、摄像头初始化失败、当前手机不支持端活体算法等。"));
        assertEquals(submitted, StubServerSupport.server().hits("/V2/RealNameAuth/getAliFaceVerifyResultV2NotLogin"));

        // The token obtained by startVerify; it is non-null here, or the equals call in the loop
        // below would throw.
        String token = FaceVerifyManager.getInstance().verifyToken;
        retry.performClick();
        // Polls up to 500 rounds of 20 ms, about 10 s, until the retry has replaced verifyToken.
        for (int i = 0; i < 500 && token.equals(FaceVerifyManager.getInstance().verifyToken); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotEquals("no new verify token", token, FaceVerifyManager.getInstance().verifyToken);
        JsonObject again = StubServerSupport.server().lastRequest("/V2/RealNameAuth/getFaceThirdPartyV2NotLogin");
        assertEquals(token, again.getAsJsonObject("params").get("pre_verify_token").getAsString());
        // A retry keeps the page open, unlike the confirmed pass in the other test.
        assertFalse(page.isFinishing());
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null. contentEquals compares by characters, so styled or Spannable text still matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
