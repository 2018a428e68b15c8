/*
 * Exercises the feedback editor in three ways. A text submission must show a success dialog and
 * then appear in the history page loaded from the server. A picked photo must be uploaded and its
 * URL sent in the feedback's pic field. An empty submission must be refused without closing the
 * page. The history page and the photo picker are reached through queued intents, which the test
 * reads and answers itself.
 */
package com.brisatix.rennevel.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brisatix.rennevel.StubServerSupport;

import com.brisatix.rennevel.ui.service.complaint.ComplaintActivity;
import com.brisatix.rennevel.ui.service.complaint.ComplaintFragment;
import com.brisatix.rennevel.ui.service.complaint.record.ComplaintRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * "/page/feedback/editor", as the rate pop-up's complain button opens it: the feedback is sent
 * (V2/Complaint/saveFeedBack) and "/page/feedback/history" lists it from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends SettingsTestBase {

    @Before
    public void signIn() {
        SettingsTestSupport.signIn("01", "super_admin", "m-3001");
    }

    @Test
    public void feedbackSent_isListedInHistory() throws Exception {
        ComplaintActivity page = SettingsTestSupport.open("/page/feedback/editor", null);
        ComplaintFragment form = SettingsTestSupport.fragment(page, ComplaintFragment.class);
        form.etContent.setText("收款到账太慢了");
        form.etContact.setText("13800000001");
        SettingsTestSupport.viewWithText(page.getWindow().getDecorView(), "提交").performClick();
        // Success is detected by the latest dialog's texts containing the success message, not by
        // the dialog alone.
        assertTrue("no success dialog", SettingsTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && SettingsTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提交成功")));

        SettingsTestSupport.viewWithText(page.getWindow().getDecorView(), "反馈记录").performClick();
        Intent next = SettingsTestSupport.nextStarted(page);
        assertEquals(ComplaintRecordActivity.class.getName(), next.getComponent().getClassName());
        ComplaintRecordActivity history = Robolectric.buildActivity(ComplaintRecordActivity.class, next).setup().get();
        // The history loads from the server later, so its texts are polled until the row shows the
        // sent content with its waiting status.
        assertTrue(SettingsTestSupport.texts(history.getWindow().getDecorView()), SettingsTestSupport.idleUntil(() ->
                SettingsTestSupport.texts(history.getWindow().getDecorView()).contains("[收款到账太慢了][等待回复]")));
    }

    @Test
    public void pickedPhoto_isUploadedWithFeedback() throws Exception {
        ComplaintActivity page = SettingsTestSupport.open("/page/feedback/editor", null);
        ComplaintFragment form = SettingsTestSupport.fragment(page, ComplaintFragment.class);
        SettingsTestSupport.viewWithText(page.getWindow().getDecorView(), "添加图片").performClick();
        // The picker is only queued; its intent is read here and answered below with a file URI,
        // as a gallery would.
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop-front.jpg");
        // A few ASCII bytes are enough content for the upload.
        Files.write(photo.toPath(), "a small picture of the shop front".getBytes(StandardCharsets.US_ASCII));
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        SettingsTestSupport.idleUntil(() -> form.photos.size() == 1);
        // The counter shows one photo picked out of a limit of four.
        assertEquals("已选1/4张图片", form.tvPhotos.getText().toString());

        form.etContent.setText("门店照片上传失败");
        StubServer server = StubServerSupport.server();
        // Hit count taken before submitting, so the wait below ends only on this submission.
        int sent = server.hits("/V2/Complaint/saveFeedBack");
        SettingsTestSupport.viewWithText(page.getWindow().getDecorView(), "提交").performClick();
        assertTrue("feedback not sent", SettingsTestSupport.idleUntil(() -> server.hits("/V2/Complaint/saveFeedBack") > sent));
        // The pic parameter of the last feedback request must point under the stub server's
        // uploads path. This shows the photo was uploaded first and its URL was sent along.
        String pic = server.lastRequest("/V2/Complaint/saveFeedBack").getAsJsonObject("params").get("pic").getAsString();
        assertTrue(pic, pic.startsWith(server.baseUrl() + "/uploads/"));
    }

    @Test
    public void emptyFeedback_isRefused() throws Exception {
        // Cleared so an earlier test's toast cannot satisfy the wait.
        ShadowToast.reset();
        ComplaintActivity page = SettingsTestSupport.open("/page/feedback/editor", null);
        SettingsTestSupport.viewWithText(page.getWindow().getDecorView(), "提交").performClick();
        assertTrue("no refusal", SettingsTestSupport.idleUntil(() -> "请填写反馈内容".equals(SettingsTestSupport.latestToast())));
        // A refused submission keeps the editor open.
        assertFalse(page.isFinishing());
    }
}
