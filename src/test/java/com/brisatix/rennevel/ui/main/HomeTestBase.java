package com.brisatix.rennevel.ui.main;

import com.brisatix.rennevel.StubServerSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

/** The home tests' start: the stub server, a fresh app state before each test and its cleanup after. */
public abstract class HomeTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.freshStart();
    }

    @After
    public void tearDown() {
        HomeTestSupport.tearDown();
    }
}
