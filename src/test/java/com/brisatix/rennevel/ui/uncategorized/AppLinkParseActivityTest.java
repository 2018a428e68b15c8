/*
 * Checks that a deep link reaches its inner route: a super-admin user with one store is put into
 * UserManager directly, AppLinkParseActivity is built from a VIEW intent, and
 * waitForStartedActivity polls until some page has been started. The started intent is checked for
 * the page class and for the inner route's query values as extras. tearDown logs the user out so
 * the UserManager singleton does not carry them into later tests.
 */
package com.brisatix.rennevel.ui.uncategorized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.data.model.UserInfo;
import com.brisatix.rennevel.ui.uncategorized.richtext.RichTextActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.cache.local.UserManager;

/**
 * A deep link "scheme://host?url=ROUTE" opens ROUTE through the router, with the route's query
 * handed to the page as extras.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLinkParseActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @After
    public void tearDown() {
        UserManager.getInstance().logout();
    }

    @Test
    public void link_opensRichTextPageWithQueryAsExtras() throws Exception {
        // The smallest user the test sets up: an admin id, the super-admin role and one empty
        // store.
        User user = new User();
        user.admin = new UserInfo();
        user.admin.id = "a1";
        user.admin.role = User.SUPER_ADMIN;
        user.store_list = Collections.singletonList(new Store());
        UserManager.getInstance().setUser(user);

        // The inner route's query is not encoded within the url parameter; the assertions expect
        // both asset_path and title to arrive as extras.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("wosaishouqianba://applink?url=/page/richtext?asset_path=protocol/app_privacy_protocol.txt&title=Privacy"));
        AppLinkParseActivity activity = Robolectric.buildActivity(AppLinkParseActivity.class, link).setup().get();

        // Up to 10 seconds, since the router hands the start on through a pool thread and the main
        // looper.
        Intent next = waitForStartedActivity(activity, 10_000);
        assertNotNull("no page opened", next);
        assertEquals(RichTextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Privacy", next.getStringExtra("title"));
        assertEquals("protocol/app_privacy_protocol.txt", next.getStringExtra("asset_path"));
    }

    /** ARouter runs its interceptors on a pool thread and starts the page through the main looper. */
    static Intent waitForStartedActivity(Activity activity, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // The activity's own shadow is checked first; starts made with the application context
            // show up only on the application's shadow.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
            // Idling the main looper lets the start posted by the router run before the next
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return null;
    }
}
