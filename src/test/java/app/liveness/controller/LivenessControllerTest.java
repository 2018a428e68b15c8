/*
 * Runs a LivenessController with a real DetectorFactory against a Robolectric front camera,
 * recording every LivenessInitCallback call through a dynamic proxy. The first test waits for
 * onInitializeSucc and calls advanceState to start detecting. It then feeds blank preview frames
 * until onLivenessFail arrives, and expects status 3 after more than maxCount reported frames. The
 * second test releases the controller right after it is built, waits for the init thread to end,
 * and expects no callbacks and no uncaught exception on any thread.
 */
package app.liveness.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.oliveapp.camerasdk.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.liveness.callback.LivenessInitCallback;
import liveness.model.DetectionConfig;
import liveness.model.DetectorFactory;

/**
 * Face liveness: once the detector is ready and detecting, preview frames (the first ten dropped)
 * go to the detector; each is reported back, and a session that sees no face within the config's
 * frame limit ends in a failure (status 3) with its packed result.
 */
@RunWith(RobolectricTestRunner.class)
// instrumented, so Robolectric skips the detector's System.loadLibrary of the native face engine
@Config(instrumentedPackages = "liveness.detector")
public class LivenessControllerTest {

    @Test
    public void framesReachTheDetector_andAFacelessSessionFails() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registering camera 0 as front-facing is what lets Camera.open(0) succeed under
        // Robolectric.
        ShadowCamera.addCameraInfo(0, front);
        CameraManager.CameraProxy camera = new CameraManager.CameraProxy(Camera.open(0));
        // The preview size fixes the length of the frame buffer built below.
        Camera.Size size = camera.getParameters().getPreviewSize();

        List<String> events = new ArrayList<>();
        List<Integer> failStatus = new ArrayList<>();
        // the liveness page (its events in order)
        LivenessInitCallback page = (LivenessInitCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{LivenessInitCallback.class}, (proxy, method, args) -> {
                    // Method names are logged in call order, so the checks can search for the init
                    // and frame events.
                    events.add(method.getName());
                    if (method.getName().equals("onLivenessFail")) {
                        failStatus.add((Integer) args[0]);
                    }
                    return null;
                });
        DetectionConfig config = new DetectionConfig();
        // Five faceless frames end the session; with the first ten frames dropped, failure should
        // come well within the 30 frames fed below.
        config.maxCount = 5;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LivenessController controller = new LivenessController(page, new DetectorFactory(false, 1.0f, 0f, 90),
                config, activity, new Handler(Looper.getMainLooper()));
        // Initialization completes away from the test's own steps, so each round sleeps 20 ms
        // between idles, for up to about 10 s.
        for (int i = 0; i < 500 && !events.contains("onInitializeSucc"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("detector not ready: " + events, events.contains("onInitializeSucc"));

        controller.advanceState();
        // width * height * 3 / 2 bytes is one YUV 4:2:0 frame, for example 640×480 gives 460800
        // bytes; the bytes are all zero, so the frame holds no face.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 1; i <= 30 && failStatus.isEmpty(); i++) {
            // The third argument is the frame index; the ten idle rounds after each frame let the
            // detector's report post back before the next frame is fed.
            controller.onPreviewFrame(frame, camera, i);
            for (int j = 0; j < 10; j++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
        assertEquals(List.of(3), failStatus);
        // Counting onFrameDetected shows that frames did reach the detector, more of them than the
        // limit of five.
        assertTrue(events.stream().filter("onFrameDetected"::equals).count() > config.maxCount);
        controller.release();
    }

    @Test
    public void pageClosedWhileTheDetectorInitializes_endsQuietly() throws Exception {
        List<String> events = new ArrayList<>();
        LivenessInitCallback page = (LivenessInitCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{LivenessInitCallback.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                });
        // A copy-on-write list, because the handler may be called from the init thread while the
        // test thread reads the list.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A default handler catches exceptions from any thread, including InitControllerThread,
        // where an exception would otherwise not fail the test.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            LivenessController controller = new LivenessController(page, new DetectorFactory(false, 1.0f, 0f, 90),
                    new DetectionConfig(), activity, new Handler(Looper.getMainLooper()));
            // the page leaves at once, as LiveDetectionFragment's onDestroyView does
            controller.release();
            // Waits up to 10 s for each thread named InitControllerThread, so any late callback or
            // crash has happened before the checks.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if ("InitControllerThread".equals(thread.getName())) {
                    thread.join(10000);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restoring the previous handler keeps crash handling unchanged for later tests.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(List.of(), crashes);
        // No callback at all: a controller released before initialization must report neither
        // success nor failure.
        assertEquals(List.of(), events);
    }
}
