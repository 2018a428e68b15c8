package com.brisatix.rennevel.ui.store;

import com.brisatix.rennevel.StubServerSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

/** The store tests' start: the stub server, a fresh app state with a session before each test, its cleanup after. */
public abstract class StoreTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Before
    public void setUp() throws Exception {
        StorePart.reset();
        StorePart.signIn(role());
    }

    /** The role of the signed-in user (a User role name); null signs in the boss. */
    protected String role() {
        return null;
    }

    @After
    public void tearDown() {
        StorePart.tearDown();
    }
}
