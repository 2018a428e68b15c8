/*
 * Routes to "/page/richtext" with the application context, as the consent links do, waits for the
 * started intent, and builds RichTextActivity from it so the page gets exactly the extras the
 * router passed. One test checks the title and the paragraph rows read from the asset file. The
 * other taps the highlighted keyword through its ClickableSpan and checks that, with no link extra
 * given, the page neither finishes nor starts anything.
 */
package com.brisatix.rennevel.ui.uncategorized.richtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.StubServerSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.Collections;

import app.core.navigation.router.Router;

/**
 * The consent dialog's protocol links open "/page/richtext" through the router with the asset,
 * title and highlight extras; the page shows the title and one row per '#'-separated paragraph.
 */
@RunWith(RobolectricTestRunner.class)
public class RichTextActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Test
    public void routedPage_showsTitleAndParagraphs() throws Exception {
        Intent started = routeToPrivacyPolicy();
        assertEquals(RichTextActivity.class.getName(), started.getComponent().getClassName());

        // The page is built from the router's own intent, so asset_path, title and highlight
        // arrive as the router packed them.
        RichTextActivity page = Robolectric.buildActivity(RichTextActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("示例通App用户隐私政策", page.toolbar.getTvTitle().getText().toString());
        RecyclerView list = page.recyclerView;
        // Five rows: the asset's text split on '#' into five paragraphs, the first being the title
        // line.
        assertEquals(5, list.getAdapter().getItemCount());
        // findViewByPosition finds these rows because setup and the idle have laid the list out.
        TextView first = list.getLayoutManager().findViewByPosition(0).findViewById(com.brisatix.rennevel.R.id.text);
        assertEquals("示例通App用户隐私政策", first.getText().toString());
        TextView fourth = list.getLayoutManager().findViewByPosition(3).findViewById(com.brisatix.rennevel.R.id.text);
        assertEquals("App内嵌的第三方SDK及其收集的信息，详见《示例通App第三方SDK目录》。", fourth.getText().toString());
    }

    @Test
    public void keywordTap_withoutLinkExtra_keepsThePage() throws Exception {
        Intent started = routeToPrivacyPolicy();
        RichTextActivity page = Robolectric.buildActivity(RichTextActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView fourth = page.recyclerView.getLayoutManager().findViewByPosition(3).findViewById(com.brisatix.rennevel.R.id.text);
        // The single highlight string should turn into exactly one clickable span in the fourth
        // paragraph, which contains it.
        ClickableSpan[] keywords = ((Spanned) fourth.getText()).getSpans(0, fourth.getText().length(), ClickableSpan.class);
        assertEquals(1, keywords.length);
        // onClick is called on the span directly, as a tap on the keyword would.
        keywords[0].onClick(fourth);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.isFinishing());
        // No link extra was routed, so the tap must start nothing from the page.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** Routes to the privacy policy page with its SDK list as the keyword and returns the page started. */
    private static Intent routeToPrivacyPolicy() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The highlight is a List cast to Serializable so it fits withSerializable; the page reads
        // its keywords from it.
        Router.getInstance().build("/page/richtext")
                .withString("asset_path", "protocol/user_privacy_protocol.txt")
                .withString("title", "示例通App用户隐私政策")
                .withSerializable("highlight", (Serializable) Collections.singletonList("《示例通App第三方SDK目录》"))
                .navigate(app);

        Intent started = null;
        // At most 500 polls about 20 ms apart, idling the main looper each time so the router's
        // posted start can run.
        for (int i = 0; i < 500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("router opened no page", started);
        return started;
    }
}
