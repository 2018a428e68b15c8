package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.brisatix.rennevel.cache.service.MMKVHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.core.main.track.SdkInitHelper;
import app.core.navigation.router.Router;

/** Opens a page in the web container through the router, and plays the page's side of the bridge. */
final class X5Pages {

    private X5Pages() {
    }

    /** Routes "/page/x5container" with the url, after the privacy consent the welcome page records. */
    static X5RenneVelWebLoader open(String url) throws InterruptedException {
        return openController(url).get();
    }

    /** As open, keeping the page's controller to take it through its lifecycle. */
    static ActivityController<X5RenneVelWebLoader> openController(String url) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        MMKVHelper.setUserPrivacyProtocol(true);
        SdkInitHelper.init(app);
        Router.getInstance().build("/page/x5container").withString("url", url).navigate(app);
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("router opened no page", started);
        ActivityController<X5RenneVelWebLoader> page = Robolectric.buildActivity(X5RenneVelWebLoader.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The system web view X5 runs on. */
    static WebView systemView(X5RenneVelWebLoader page) {
        return (WebView) page.fragment.getWebView().getView();
    }

    /** What the page's bridge script does: prompt() with a BrisatixJSBridge url; returns the prompt's answer. */
    static String prompt(X5RenneVelWebLoader page, String bridgeUrl) {
        WebView view = systemView(page);
        final String[] answer = new String[1];
        shadowOf(view).getWebChromeClient().onJsPrompt(view, view.getUrl(), bridgeUrl, "", new JsPromptResult(r -> { }) {
            @Override
            public void confirm(String value) {
                answer[0] = value;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }

    /** The page the web page's activity starts for a result with requestCode (bounded wait); null if none. */
    static ShadowActivity.IntentForResult startedForResult(X5RenneVelWebLoader page, int requestCode) throws InterruptedException {
        ShadowActivity.IntentForResult asked = null;
        for (int i = 0; i < 500 && asked == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            asked = shadowOf(page).getNextStartedActivityForResult();
            asked = asked != null && asked.requestCode == requestCode ? asked : null;
            Thread.sleep(20);
        }
        return asked;
    }

    /** The last script sent to the page once it holds text (bounded wait), else the last one. */
    static String awaitScript(X5RenneVelWebLoader page, String text) throws InterruptedException {
        String script = String.valueOf(lastScript(page));
        for (int i = 0; i < 750 && !script.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            script = String.valueOf(lastScript(page));
        }
        return script;
    }

    /** The last script sent to the page. */
    static String lastScript(X5RenneVelWebLoader page) {
        return shadowOf(systemView(page)).getLastEvaluatedJavascript();
    }
}
