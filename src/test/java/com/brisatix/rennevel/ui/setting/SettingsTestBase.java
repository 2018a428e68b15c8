package com.brisatix.rennevel.ui.setting;

import com.brisatix.rennevel.StubServerSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

/** The stub server started before the Application is created, and a clean app state for each test. */
abstract class SettingsTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Before
    public void resetApp() throws Exception {
        SettingsTestSupport.reset();
    }

    @After
    public void tearDownApp() {
        SettingsTestSupport.tearDown();
    }
}
