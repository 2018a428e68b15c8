package com.brisatix.rennevel.ui.login;

import com.brisatix.rennevel.StubServerSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

/** The login tests' start: the stub server, a clean start after the consent, its cleanup after. */
public abstract class LoginTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Before
    public void cleanStartBeforeTest() {
        LoginTestSupport.cleanStart();
    }

    @After
    public void tearDownAfterTest() {
        LoginTestSupport.tearDown();
    }
}
