package com.brisatix.rennevel.ui.store;

import com.brisatix.rennevel.StubServerSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

/** The store tests' start: the stub server, a fresh app state with the boss's session before each test, its cleanup after. */
public abstract class StoreTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Before
    public void setUp() throws Exception {
        StorePart.reset();
        StorePart.signIn(null);
    }

    @After
    public void tearDown() {
        StorePart.tearDown();
    }
}
