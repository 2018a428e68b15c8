/*
 * Runs fingerprint login end to end on Robolectric's fingerprint manager shadow against the stub
 * server. setUp gives the device a sensor with one enrolled finger and rebuilds the biometric
 * recognizers. Each test then stores a cipher and the current finger ids through turnedOnEarlier,
 * opens /page/login, waits for LoginFingerprintFragment, and either makes the sensor report
 * success or shows it never listened. A known cipher must bring a server token, a refused cipher
 * turns fingerprint login off, and a changed or replaced finger never reaches loginWithCipher.
 */
package com.brisatix.rennevel.ui.login;

import static com.brisatix.rennevel.ui.login.LoginTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.Fingerprint;
import android.hardware.fingerprint.FingerprintManager;

import com.brisatix.biometric.RecognitionType;
import com.brisatix.rennevel.StubServerSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.cache.local.UserManager;
import app.login.biometric.BiometricLoginImpl;
import auth.AuthenticationStore;
import auth.BiometricManager;
import auth.fingerprint.EnrolledFingerprintReader;
import auth.fingerprint.FingerprintController;

/**
 * Fingerprint login on Robolectric's fingerprint hardware: fingerprint login was turned on earlier
 * (a cipher stored for the user, the enrolled fingers noted), so the login page shows the
 * fingerprint page; a recognised finger sends the cipher to v5/appUser/loginWithCipher.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginTest {

    /**
     * Shadow of the system fingerprint manager, shared by setUp and the tests;
     * authenticationSucceeds only works while an authentication is pending and throws
     * IllegalStateException otherwise.
     */
    private ShadowFingerprintManager sensor;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Before
    public void setUp() {
        cleanStart();
        Application app = RuntimeEnvironment.getApplication();
        // a device with a fingerprint sensor and one enrolled finger
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        // Shadow.extract returns the shadow behind the real FingerprintManager, so its hardware
        // flag and enrolled fingers can be set.
        sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        // One finger here; fingersChanged_noFingerprintLogin raises this to two after the ids have
        // been saved.
        sensor.setDefaultFingerprints(1);
        // the Application found no sensor when it started: the recognizers are made again for this device
        FingerprintController.instance = null;
        // FingerprintController.instance is nulled first, so this init builds the recognizers
        // against the sensor set up above.
        BiometricManager.getInstance().init(app, new BiometricLoginImpl());
    }

    @After
    public void after() {
        BiometricManager.getInstance().clearAuthentication(RecognitionType.TOUCH);
        // Nulled again so the next test does not reuse a controller built for this test's sensor.
        FingerprintController.instance = null;
        LoginTestSupport.tearDown();
    }

    @Test
    public void recognisedFinger_logsIn() throws Exception {
        turnedOnEarlier("fp-cipher-seed-1001");
        LoginActivity page = open("/page/login", LoginActivity.class);
        runIdleHandlers();
        assertTrue("no fingerprint page", waitFor(() -> hasFingerprintPage(page)));

        // Succeeds only if the page has started listening; the page then sends the stored cipher
        // to the server.
        sensor.authenticationSucceeds();

        assertTrue("no session; last toast: " + latestToast(),
                waitFor(() -> UserManager.getInstance().getSessionToken() != null));
        // The same token prefix the password login checks for this account, so the token came from
        // the cipher login.
        assertTrue(UserManager.getInstance().getSessionToken().startsWith("tk-uc-1001-"));
    }

    @Test
    public void unknownCipher_isRefusedAndCleared() throws Exception {
        turnedOnEarlier("fp-cipher-revoked");
        LoginActivity page = open("/page/login", LoginActivity.class);
        runIdleHandlers();
        assertTrue("no fingerprint page", waitFor(() -> hasFingerprintPage(page)));

        sensor.authenticationSucceeds();

        // Both must hold in one wait: the cipher reached the server and the refusal turned TOUCH
        // authentication off.
        assertTrue(waitFor(() -> StubServerSupport.server().lastRequest("/v5/appUser/loginWithCipher") != null
                && !BiometricManager.getInstance().isAuthenticationEnabled(RecognitionType.TOUCH)));
        assertNull(UserManager.getInstance().getSessionToken());
    }

    @Test
    public void fingersChanged_noFingerprintLogin() throws Exception {
        turnedOnEarlier("fp-cipher-seed-1001");
        // The ids saved just before came from one finger; two fingers now no longer match them.
        sensor.setDefaultFingerprints(2);
        int before = StubServerSupport.server().hits("/v5/appUser/loginWithCipher");
        LoginActivity page = open("/page/login", LoginActivity.class);
        runIdleHandlers();
        assertTrue("no fingerprint page", waitFor(() -> hasFingerprintPage(page)));

        // the changed fingers are refused before the sensor listens: the page offers the password instead
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // The throw proves no authentication was pending, so the sensor never listened.
        assertThrows(IllegalStateException.class, sensor::authenticationSucceeds);
        assertEquals(before, StubServerSupport.server().hits("/v5/appUser/loginWithCipher"));
        assertNull(UserManager.getInstance().getSessionToken());
    }

    @Test
    public void fingerReplaced_noFingerprintLogin() throws Exception {
        turnedOnEarlier("fp-cipher-seed-1001");
        // the enrolled finger was removed and another one enrolled: still one finger, with a new id
        ReflectionHelpers.callInstanceMethod(sensor, "setEnrolledFingerprints",
                ClassParameter.from(Fingerprint[].class, new Fingerprint[] {new Fingerprint("Fingerprint 1", 0, 1, 0)}));
        int before = StubServerSupport.server().hits("/v5/appUser/loginWithCipher");
        LoginActivity page = open("/page/login", LoginActivity.class);
        runIdleHandlers();
        assertTrue("no fingerprint page", waitFor(() -> hasFingerprintPage(page)));

        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertThrows(IllegalStateException.class, sensor::authenticationSucceeds);
        assertEquals(before, StubServerSupport.server().hits("/v5/appUser/loginWithCipher"));
        assertNull(UserManager.getInstance().getSessionToken());
    }

    /** What turning fingerprint login on left behind: the cipher and the fingers enrolled then. */
    private static void turnedOnEarlier(String cipher) {
        BiometricManager.getInstance().saveCipher(RecognitionType.TOUCH, cipher);
        // The ids enrolled at this moment are the ones the login page later compares with the
        // device's fingers.
        AuthenticationStore.saveFingerIds(EnrolledFingerprintReader.getEnrolledFingerprints(RuntimeEnvironment.getApplication()));
    }

    private static boolean hasFingerprintPage(LoginActivity page) {
        // True once any fragment in the activity's fragment manager is a LoginFingerprintFragment.
        return page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LoginFingerprintFragment);
    }
}
