package com.brisatix.rennevel;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts stubs/server and runs the app in Robolectric from its start ({@link StartLaunch}).
 * From the project folder, with the test class path: {@code java com.brisatix.rennevel.StartLauncher}
 * (e.g. mvn test-compile exec:java -Dexec.mainClass=com.brisatix.rennevel.StartLauncher -Dexec.classpathScope=test).
 */
public class StartLauncher {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        StubServerSupport.ensureStarted();
        Result result = JUnitCore.runClasses(StartLaunch.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
