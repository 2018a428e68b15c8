/*
 * Opens the web container through the router and acts as the web page by calling the shadowed
 * WebViewClient and WebChromeClient of the system WebView directly. After each call the test idles
 * the main looper so that posted work runs before anything is asserted. The tests check the url
 * the view loads, the page title reaching the toolbar, and how tel: links and links with a vendor
 * domain are handled. They also check the visibility and foreground events the page hears through
 * the last evaluated script. The stub server is started once, before any test in the class.
 */
package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.brisatix.rennevel.StubServerSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * "/page/x5container" opens the web container: the page's url is loaded in the web view (X5 runs
 * on the system WebView) and the title the page reports shows in the title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class X5ContainerTest {

    /**
     * Runs once before the class's tests, so every url built from server().baseUrl() reaches a
     * running server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Test
    public void routedPage_loadsUrlAndShowsTitle() throws Exception {
        String url = StubServerSupport.server().baseUrl() + "/h5/notice";
        X5RenneVelWebLoader page = X5Pages.open(url);

        WebView system = X5Pages.systemView(page);
        String loaded = shadowOf(system).getLastLoadedUrl();
        // The container adds a query to the given url, so the check is a prefix of url plus "?"
        // rather than equality. The loaded url doubles as the failure message.
        assertTrue(loaded, loaded.startsWith(url + "?"));
        assertTrue(loaded, loaded.contains("sub_appid=lkl"));

        // Calls the chrome client the way the web view does when the document reports its title.
        // Idling lets any posted toolbar update run before the text is read.
        shadowOf(system).getWebChromeClient().onReceivedTitle(system, "公告");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("公告", page.fragment.toolbar.getTvTitle().getText().toString());
    }

    @Test
    public void phoneLink_onDeviceWithoutDialer_pageStays() throws Exception {
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/notice");
        // With checkActivities(true), Robolectric throws when no activity resolves a started
        // intent, so this device has no dialer for the tel: link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        WebView system = X5Pages.systemView(page);
        // The client must claim the tel: url by returning true, and the page must not finish even
        // though no activity could take the link.
        assertTrue(shadowOf(system).getWebViewClient().shouldOverrideUrlLoading(system, "tel:02100000000"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
    }

    @Test
    public void linkNamingAVendorSite_staysInThePage() throws Exception {
        String url = StubServerSupport.server().baseUrl() + "/h5/notice";
        X5RenneVelWebLoader page = X5Pages.open(url);

        WebView system = X5Pages.systemView(page);
        // Returning false leaves the load to the web view itself. No activity may be started, even
        // though the query names a vendor's domain.
        assertFalse(shadowOf(system).getWebViewClient().shouldOverrideUrlLoading(system, url + "?channel=xiaomi.com"));
        assertNull("opened outside the app", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pageBackFromAnotherScreen_hearsItAppear() throws Exception {
        String url = StubServerSupport.server().baseUrl() + "/h5/notice";
        // The controller is kept so the test can pause, stop, restart and resume the same activity
        // later.
        ActivityController<X5RenneVelWebLoader> controller = X5Pages.openController(url);
        X5RenneVelWebLoader page = controller.get();
        WebView system = X5Pages.systemView(page);
        // Marks the page as loaded before the lifecycle changes, so the scripts checked below come
        // from a finished page.
        shadowOf(system).getWebViewClient().onPageFinished(system, url);

        // another screen covers the page, then the user comes back to it
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        // lastScript holds only the most recent script, so the disappear event must be read now,
        // before resuming writes a newer one.
        assertTrue(X5Pages.lastScript(page), X5Pages.lastScript(page).contains("'sPageDisAppear'"));
        // restart, start and resume is the order an activity goes through when the user returns to
        // it.
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(X5Pages.lastScript(page), X5Pages.lastScript(page).contains("'sPageAppear'"));
    }

    @Test
    public void hostShowsThePage_pageHearsForeground() throws Exception {
        String url = StubServerSupport.server().baseUrl() + "/h5/notice";
        X5RenneVelWebLoader page = X5Pages.open(url);
        WebView system = X5Pages.systemView(page);
        shadowOf(system).getWebViewClient().onPageFinished(system, url);

        // Calls the container's show hook directly, with no activity lifecycle change, as a host
        // does when it shows the page.
        page.fragment.getWebContainer().onPageShow();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(X5Pages.lastScript(page), X5Pages.lastScript(page).contains("'sAppEnterForeground'"));
    }
}
