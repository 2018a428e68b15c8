/*
 * Runs the app's real start in Robolectric. startServer points the push, login and MQTT endpoints
 * at local servers through system properties before the test body runs; launch builds
 * WelcomeActivity, prints and draws its screen, taps agree if the privacy prompt shows, waits for
 * the next page to be chosen, advances the test clock past the splash timer and opens whatever
 * activity was started. Everything is printed and nothing is asserted, so a run fails only on an
 * exception.
 */
package com.brisatix.rennevel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisatix.pushservice.mqtt.utils.Config;
import com.brisatix.pushservice.pushsdk.api.BrisatixPushManager;
import com.brisatix.rennevel.ui.guide.WelcomeActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.login3.OclApi;
import app.mqtt.MosquittoBroker;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * Not a test: starts the app as a user would (Application from the manifest, then the launcher
 * activity) against this machine only (stubs/server, Debian's mosquitto), prints the texts on screen and writes target/start-screen.png; then agrees to the
 * privacy popup and reports the page it opens. Run it with {@link StartLauncher} or
 * {@code mvn test -Dtest=StartLaunch}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLaunch {

    /**
     * Started once for the class and closed in stopBroker.
     */
    private static MosquittoBroker broker;

    /** The stub server for the API, the push registration and the carrier config; mosquitto for MQTT. */
    @BeforeClass
    public static void startServer() throws Exception {
        // The returned host serves the push registration (with a trailing slash) and the login API
        // alike.
        String host = StubServerSupport.ensureStarted();
        System.out.println("server: " + host);
        System.setProperty(BrisatixPushManager.PUSH_SERVER_PROPERTY, host + "/");
        System.setProperty(OclApi.HOST_PROPERTY, host);
        broker = new MosquittoBroker().start();
        System.setProperty(Config.BROKER_PROPERTY, broker.uri());
    }

    @AfterClass
    public static void stopBroker() throws Exception {
        broker.close();
    }

    @After
    public void tearDown() {
        // Undoes the computation-scheduler swap made in launch, so the test clock doesn't leak.
        RxJavaPlugins.reset();
    }

    @Test
    public void launch() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler timer, the splash timer among them, now waits for
        // advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the start's checks for these permissions pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show(welcome, new File("target/start-screen.png"));

        View agree = welcome.findViewById(R.id.main_protocol_agree);
        // When no visible agree button exists, the run ends after the first screenshot.
        if (agree != null && agree.isShown()) {
            System.out.println("-> tap 同意");
            agree.performClick();
            // the screen check answers well within the 3 s splash and picks the page the timer opens
            for (int i = 0; i < 500 && "/page/login/preview".equals(welcome.nextPath); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Three seconds on the test clock fire the splash timer in one step.
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            // Polls up to 500 rounds of 20 ms for a started activity, opens the first one found
            // and stops; otherwise it reports that none opened.
            for (int i = 0; i < 500; i++) {
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    System.out.println("-> opened " + next.getComponent().getClassName());
                    openAndShow(next);
                    return;
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("-> no page opened");
        }
    }

    private static void openAndShow(Intent intent) throws Exception {
        // Catching Throwable keeps a page that can't be built here from ending the run; it is only
        // reported.
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity page = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            show(page, new File("target/start-screen-2.png"));
        } catch (Throwable t) {
            System.out.println("   (could not open it here: " + t + ")");
        }
    }

    /** Prints the visible texts of the window and writes it as a PNG. */
    private static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        for (String t : texts) {
            System.out.println("   " + t);
        }
        // Before layout the decor view measures 0, and createBitmap throws on a zero size, so
        // 1080×1920 is used then.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/ when it doesn't exist yet.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen written to " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> out) {
        // isShown also checks ancestors, so a hidden view's whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and the rest trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so the printed texts follow the view tree.
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
