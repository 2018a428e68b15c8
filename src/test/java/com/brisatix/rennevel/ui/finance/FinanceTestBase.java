package com.brisatix.rennevel.ui.finance;

import com.brisatix.rennevel.StubServerSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

/** The finance tests' start: the stub server, the boss's session before each test and its sign-out after. */
public abstract class FinanceTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Before
    public void signIn() throws Exception {
        FinancePages.signIn();
    }

    @After
    public void signOut() {
        FinancePages.signOut();
    }
}
