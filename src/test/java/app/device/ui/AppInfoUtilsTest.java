/*
 * Calls AppInfoUtils.restartApp under a security manager that turns System.exit into a
 * SecurityException. It then restores the previous manager and checks that WelcomeActivity was the
 * next activity started.
 */
package app.device.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brisatix.rennevel.ui.guide.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

/** A restart opens the launcher page again before the process ends. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoUtilsTest {

    @Test
    public void restartApp_startsTheLauncherPageAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // The process end (System.exit) is turned into an exception so the test JVM lives on.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so only the exit is blocked.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The exit surfaces as the caught SecurityException, so the launch must already have
            // been issued before it.
            AppInfoUtils.restartApp(app);
        } catch (SecurityException exited) {
        } finally {
            System.setSecurityManager(before);
        }

        // Robolectric records started activities on the application's shadow, so the intent is
        // read back from there.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing was launched", started);
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
    }
}
